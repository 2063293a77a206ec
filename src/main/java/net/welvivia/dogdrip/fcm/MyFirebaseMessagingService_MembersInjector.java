/*
 * Sets MyFirebaseMessagingService's retrofit field from a Provider: injectMembers asks the
 * provider for a Retrofit on each call and writes it straight into the field, which therefore has
 * to be reachable from outside the class. The static injectRetrofit sets a given instance
 * directly.
 */
package net.welvivia.dogdrip.fcm;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class MyFirebaseMessagingService_MembersInjector implements MembersInjector<MyFirebaseMessagingService> {
  private final Provider<Retrofit> retrofitProvider;

  public MyFirebaseMessagingService_MembersInjector(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  public static MembersInjector<MyFirebaseMessagingService> create(Provider<Retrofit> retrofitProvider) {
    return new MyFirebaseMessagingService_MembersInjector(retrofitProvider);
  }

  @Override
  public void injectMembers(MyFirebaseMessagingService instance) {
    injectRetrofit(instance, retrofitProvider.get());
  }

  public static void injectRetrofit(MyFirebaseMessagingService instance, Retrofit retrofit) {
    instance.retrofit = retrofit;
  }
}
