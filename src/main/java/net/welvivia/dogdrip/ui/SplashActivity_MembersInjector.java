/*
 * Dagger member injector that fills SplashActivity's retrofit field: the constructor or create
 * stores a Provider, and each injectMembers call takes a Retrofit from it and hands it to
 * injectRetrofit, which assigns the field directly.
 */
package net.welvivia.dogdrip.ui;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class SplashActivity_MembersInjector implements MembersInjector<SplashActivity> {
  private final Provider<Retrofit> retrofitProvider;

  public SplashActivity_MembersInjector(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  public static MembersInjector<SplashActivity> create(Provider<Retrofit> retrofitProvider) {
    return new SplashActivity_MembersInjector(retrofitProvider);
  }

  @Override
  public void injectMembers(SplashActivity instance) {
    // A fresh get() on every call, so whether activities share one Retrofit depends on the
    // provider's scope.
    injectRetrofit(instance, retrofitProvider.get());
  }

  public static void injectRetrofit(SplashActivity instance, Retrofit retrofit) {
    instance.retrofit = retrofit;
  }
}
