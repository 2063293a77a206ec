/*
 * Dagger member injector for BookmarkActivity: injectMembers takes a Retrofit from the stored
 * provider on each call and assigns it through injectRetrofit.
 */
package net.welvivia.dogdrip.ui.bookmark;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class BookmarkActivity_MembersInjector implements MembersInjector<BookmarkActivity> {
  private final Provider<Retrofit> retrofitProvider;

  public BookmarkActivity_MembersInjector(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  public static MembersInjector<BookmarkActivity> create(Provider<Retrofit> retrofitProvider) {
    return new BookmarkActivity_MembersInjector(retrofitProvider);
  }

  @Override
  public void injectMembers(BookmarkActivity instance) {
    injectRetrofit(instance, retrofitProvider.get());
  }

  /**
   * Assigns the package-private field directly, which works only because both classes share a
   * package.
   */
  public static void injectRetrofit(BookmarkActivity instance, Retrofit retrofit) {
    instance.retrofit = retrofit;
  }
}
