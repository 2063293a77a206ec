/*
 * Sets InAppNoticeActivity's retrofit from a Provider: injectMembers pulls one Retrofit per call
 * and stores it through injectRetrofit, which writes the field directly and can also be called
 * with a ready instance.
 */
package net.welvivia.dogdrip.ui.setting;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class InAppNoticeActivity_MembersInjector implements MembersInjector<InAppNoticeActivity> {
  private final Provider<Retrofit> retrofitProvider;

  public InAppNoticeActivity_MembersInjector(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  public static MembersInjector<InAppNoticeActivity> create(Provider<Retrofit> retrofitProvider) {
    return new InAppNoticeActivity_MembersInjector(retrofitProvider);
  }

  @Override
  public void injectMembers(InAppNoticeActivity instance) {
    injectRetrofit(instance, retrofitProvider.get());
  }

  public static void injectRetrofit(InAppNoticeActivity instance, Retrofit retrofit) {
    instance.retrofit = retrofit;
  }
}
