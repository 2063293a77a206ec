/*
 * Wires NetComponent. A Builder takes an AppModule and a NetModule, both required, and build()
 * creates the component, which sets up single-instance providers for Gson, the Application, the
 * HTTP cache and the OkHttpClient. Each inject method fills the Retrofit field of one activity or
 * of the messaging service with a Retrofit built from the shared Gson and client. The providers
 * feed each other in a fixed chain: the cache needs the Application and the client needs the
 * cache. No value is created until a provider is first read.
 */
package net.welvivia.dogdrip.injection.component;

import android.app.Application;

import com.google.gson.Gson;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import net.welvivia.dogdrip.fcm.MyFirebaseMessagingService;
import net.welvivia.dogdrip.fcm.MyFirebaseMessagingService_MembersInjector;
import net.welvivia.dogdrip.injection.module.AppModule;
import net.welvivia.dogdrip.injection.module.AppModule_ProvideApplicationFactory;
import net.welvivia.dogdrip.injection.module.NetModule;
import net.welvivia.dogdrip.injection.module.NetModule_ProvideGsonFactory;
import net.welvivia.dogdrip.injection.module.NetModule_ProvideHttpCacheFactory;
import net.welvivia.dogdrip.injection.module.NetModule_ProvideOkhttpClientFactory;
import net.welvivia.dogdrip.injection.module.NetModule_ProvideRetrofitFactory;
import net.welvivia.dogdrip.ui.SplashActivity;
import net.welvivia.dogdrip.ui.SplashActivity_MembersInjector;
import net.welvivia.dogdrip.ui.bookmark.BookmarkActivity;
import net.welvivia.dogdrip.ui.bookmark.BookmarkActivity_MembersInjector;
import net.welvivia.dogdrip.ui.main.MainActivity;
import net.welvivia.dogdrip.ui.main.MainActivity_MembersInjector;
import net.welvivia.dogdrip.ui.myreply.MyReplyActivity;
import net.welvivia.dogdrip.ui.myreply.MyReplyActivity_MembersInjector;
import net.welvivia.dogdrip.ui.reply.ReplyActivity;
import net.welvivia.dogdrip.ui.reply.ReplyActivity_MembersInjector;
import net.welvivia.dogdrip.ui.setting.InAppNoticeActivity;
import net.welvivia.dogdrip.ui.setting.InAppNoticeActivity_MembersInjector;
import net.welvivia.dogdrip.ui.setting.SettingActivity;
import net.welvivia.dogdrip.ui.setting.SettingActivity_MembersInjector;
import net.welvivia.dogdrip.ui.setting.push.SettingPushActivity;
import net.welvivia.dogdrip.ui.setting.push.SettingPushActivity_MembersInjector;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class DaggerNetComponent {
  private DaggerNetComponent() {}

  public static Builder builder() {
    return new Builder();
  }

  /**
   * The DoubleCheck wrappers make each value single per component instance, not per process, so a
   * second built component gets its own client and cache.
   */
  private static final class NetComponentImpl implements NetComponent {
    /**
     * Kept as a field because retrofit() needs the module on every call, while the other bindings
     * are captured inside their providers.
     */
    private final NetModule netModule;

    private Provider<Application> provideApplicationProvider;

    private Provider<Cache> provideHttpCacheProvider;

    private Provider<OkHttpClient> provideOkhttpClientProvider;

    private Provider<Gson> provideGsonProvider;

    private final NetComponentImpl netComponentImpl = this;

    private NetComponentImpl(AppModule appModule, NetModule netModule) {
      this.netModule = netModule;
      initialize(appModule, netModule);

    }

    /**
     * Not cached: every injection calls provideRetrofit again, so each target gets its own
     * Retrofit instance, though all of them share one Gson and one OkHttpClient.
     */
    private Retrofit retrofit() {
      return NetModule_ProvideRetrofitFactory.provideRetrofit(netModule, provideGsonProvider.get(), provideOkhttpClientProvider.get());
    }

    /**
     * Order matters: the cache factory captures provideApplicationProvider and the client factory
     * captures provideHttpCacheProvider, so each must be assigned before the provider that
     * captures it; Gson has no inputs and could go anywhere.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final AppModule appModule, final NetModule netModule) {
      // DoubleCheck runs the factory on the first get() and returns the same object afterwards,
      // locking so that concurrent first calls still create only one instance.
      this.provideGsonProvider = DoubleCheck.provider(NetModule_ProvideGsonFactory.create(netModule));
      this.provideApplicationProvider = DoubleCheck.provider(AppModule_ProvideApplicationFactory.create(appModule));
      this.provideHttpCacheProvider = DoubleCheck.provider(NetModule_ProvideHttpCacheFactory.create(netModule, provideApplicationProvider));
      this.provideOkhttpClientProvider = DoubleCheck.provider(NetModule_ProvideOkhttpClientFactory.create(netModule, provideHttpCacheProvider));
    }

    /**
     * Each inject overload delegates to a private helper that sets the Retrofit field; the
     * overload is chosen at compile time by the argument's static type.
     */
    @Override
    public void inject(SplashActivity activity) {
      injectSplashActivity(activity);
    }

    @Override
    public void inject(MainActivity activity) {
      injectMainActivity(activity);
    }

    @Override
    public void inject(ReplyActivity activity) {
      injectReplyActivity(activity);
    }

    @Override
    public void inject(BookmarkActivity activity) {
      injectBookmarkActivity(activity);
    }

    @Override
    public void inject(MyReplyActivity activity) {
      injectMyReplyActivity(activity);
    }

    @Override
    public void inject(SettingActivity activity) {
      injectSettingActivity(activity);
    }

    @Override
    public void inject(SettingPushActivity activity) {
      injectSettingPushActivity(activity);
    }

    @Override
    public void inject(InAppNoticeActivity activity) {
      injectInAppNoticeActivity(activity);
    }

    @Override
    public void inject(MyFirebaseMessagingService service) {
      injectMyFirebaseMessagingService(service);
    }

    private SplashActivity injectSplashActivity(SplashActivity instance) {
      SplashActivity_MembersInjector.injectRetrofit(instance, retrofit());
      return instance;
    }

    private MainActivity injectMainActivity(MainActivity instance) {
      MainActivity_MembersInjector.injectRetrofit(instance, retrofit());
      return instance;
    }

    private ReplyActivity injectReplyActivity(ReplyActivity instance) {
      ReplyActivity_MembersInjector.injectRetrofit(instance, retrofit());
      return instance;
    }

    private BookmarkActivity injectBookmarkActivity(BookmarkActivity instance) {
      BookmarkActivity_MembersInjector.injectRetrofit(instance, retrofit());
      return instance;
    }

    private MyReplyActivity injectMyReplyActivity(MyReplyActivity instance) {
      MyReplyActivity_MembersInjector.injectRetrofit(instance, retrofit());
      return instance;
    }

    private SettingActivity injectSettingActivity(SettingActivity instance) {
      SettingActivity_MembersInjector.injectRetrofit(instance, retrofit());
      return instance;
    }

    private SettingPushActivity injectSettingPushActivity(SettingPushActivity instance) {
      SettingPushActivity_MembersInjector.injectRetrofit(instance, retrofit());
      return instance;
    }

    private InAppNoticeActivity injectInAppNoticeActivity(InAppNoticeActivity instance) {
      InAppNoticeActivity_MembersInjector.injectRetrofit(instance, retrofit());
      return instance;
    }

    /**
     * Same pattern as the activities: the service receives its own Retrofit built on the shared
     * client.
     */
    private MyFirebaseMessagingService injectMyFirebaseMessagingService(
        MyFirebaseMessagingService instance) {
      MyFirebaseMessagingService_MembersInjector.injectRetrofit(instance, retrofit());
      return instance;
    }
  }

  /**
   * Each setter rejects null at once, so a missing module is reported either at the setter (null
   * passed) or at build() (setter never called).
   */
  public static final class Builder {
    private AppModule appModule;

    private NetModule netModule;

    private Builder() {
    }

    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public Builder netModule(NetModule netModule) {
      this.netModule = Preconditions.checkNotNull(netModule);
      return this;
    }

    /**
     * Both checks throw when the matching setter was not called; each build() call returns a new
     * component with its own singleton providers.
     */
    public NetComponent build() {
      Preconditions.checkBuilderRequirement(appModule, AppModule.class);
      Preconditions.checkBuilderRequirement(netModule, NetModule.class);
      return new NetComponentImpl(appModule, netModule);
    }
  }
}
