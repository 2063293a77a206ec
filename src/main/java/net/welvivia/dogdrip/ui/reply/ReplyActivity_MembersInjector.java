/*
 * Dagger members injector for ReplyActivity. injectMembers asks the provider for a Retrofit on
 * each call and passes it to the static injectRetrofit, which assigns the activity's
 * package-visible field.
 */
package net.welvivia.dogdrip.ui.reply;

import dagger.MembersInjector;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ReplyActivity_MembersInjector implements MembersInjector<ReplyActivity> {
    private final Provider<Retrofit> retrofitProvider;

    public ReplyActivity_MembersInjector(Provider<Retrofit> retrofitProvider) {
        this.retrofitProvider = retrofitProvider;
    }

    public static MembersInjector<ReplyActivity> create(Provider<Retrofit> retrofitProvider) {
        return new ReplyActivity_MembersInjector(retrofitProvider);
    }

    @Override
    public void injectMembers(ReplyActivity instance) {
        injectRetrofit(instance, retrofitProvider.get());
    }

    /**
     * Injection must run before the activity builds any service from this field.
     */
    public static void injectRetrofit(ReplyActivity instance, Retrofit retrofit) {
        instance.retrofit = retrofit;
    }
}
