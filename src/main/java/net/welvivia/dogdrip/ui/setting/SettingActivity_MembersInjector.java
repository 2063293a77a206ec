/*
 * Fills a SettingActivity's retrofit field. create wraps a provider, and injectMembers asks that
 * provider for a Retrofit on every call and hands it to the static injectRetrofit. Callers that
 * already hold a Retrofit can call injectRetrofit directly.
 */
package net.welvivia.dogdrip.ui.setting;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class SettingActivity_MembersInjector implements MembersInjector<SettingActivity> {
  private final Provider<Retrofit> retrofitProvider;

  public SettingActivity_MembersInjector(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  public static MembersInjector<SettingActivity> create(Provider<Retrofit> retrofitProvider) {
    return new SettingActivity_MembersInjector(retrofitProvider);
  }

  @Override
  public void injectMembers(SettingActivity instance) {
    injectRetrofit(instance, retrofitProvider.get());
  }

  public static void injectRetrofit(SettingActivity instance, Retrofit retrofit) {
    instance.retrofit = retrofit;
  }
}
