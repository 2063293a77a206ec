/*
 * Dagger members injector that fills MyReplyActivity's retrofit field from a provider.
 * injectMembers asks the provider for a value on each call and passes it to the static
 * injectRetrofit, which writes the field directly.
 */
package net.welvivia.dogdrip.ui.myreply;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class MyReplyActivity_MembersInjector implements MembersInjector<MyReplyActivity> {
    private final Provider<Retrofit> retrofitProvider;

    public MyReplyActivity_MembersInjector(Provider<Retrofit> retrofitProvider) {
        this.retrofitProvider = retrofitProvider;
    }

    public static MembersInjector<MyReplyActivity> create(Provider<Retrofit> retrofitProvider) {
        return new MyReplyActivity_MembersInjector(retrofitProvider);
    }

    @Override
    public void injectMembers(MyReplyActivity instance) {
        injectRetrofit(instance, retrofitProvider.get());
    }

    /**
     * The direct assignment works only because the field is non-private and in the same package.
     */
    public static void injectRetrofit(MyReplyActivity instance, Retrofit retrofit) {
        instance.retrofit = retrofit;
    }
}
