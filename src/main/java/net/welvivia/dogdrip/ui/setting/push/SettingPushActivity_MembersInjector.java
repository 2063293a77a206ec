/*
 * Dagger members injector that sets the retrofit field of a SettingPushActivity. injectMembers
 * asks the provider for a Retrofit on each call and passes it to the static injectRetrofit, which
 * assigns the field directly, so that field cannot be private. create is a static factory that
 * does the same as the constructor.
 */
package net.welvivia.dogdrip.ui.setting.push;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit2.Retrofit;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SettingPushActivity_MembersInjector implements MembersInjector<SettingPushActivity> {
  private final Provider<Retrofit> retrofitProvider;

  public SettingPushActivity_MembersInjector(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  public static MembersInjector<SettingPushActivity> create(Provider<Retrofit> retrofitProvider) {
    return new SettingPushActivity_MembersInjector(retrofitProvider);
  }

  @Override
  public void injectMembers(SettingPushActivity instance) {
    injectRetrofit(instance, retrofitProvider.get());
  }

  public static void injectRetrofit(SettingPushActivity instance, Retrofit retrofit) {
    instance.retrofit = retrofit;
  }
}
