/*
 * Writes a Retrofit from its provider into MainActivity's retrofit field; injectMembers fetches a
 * value from the provider on each call, and injectRetrofit sets a given one directly.
 */
package net.welvivia.dogdrip.ui.main;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<Retrofit> retrofitProvider;

  public MainActivity_MembersInjector(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  public static MembersInjector<MainActivity> create(Provider<Retrofit> retrofitProvider) {
    return new MainActivity_MembersInjector(retrofitProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    injectRetrofit(instance, retrofitProvider.get());
  }

  public static void injectRetrofit(MainActivity instance, Retrofit retrofit) {
    instance.retrofit = retrofit;
  }
}
