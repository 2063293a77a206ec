/*
 * Supplies OkHttpClient to Dagger by fetching the Cache from its provider and passing it to
 * NetModule's builder; a null from the module fails checkNotNullFromProvides. Creating the factory
 * builds nothing, since the cache and client come into being only on get.
 */
package net.welvivia.dogdrip.injection.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

public final class NetModule_ProvideOkhttpClientFactory implements Factory<OkHttpClient> {
  private final NetModule module;

  private final Provider<Cache> cacheProvider;

  public NetModule_ProvideOkhttpClientFactory(NetModule module, Provider<Cache> cacheProvider) {
    this.module = module;
    this.cacheProvider = cacheProvider;
  }

  @Override
  public OkHttpClient get() {
    return provideOkhttpClient(module, cacheProvider.get());
  }

  public static NetModule_ProvideOkhttpClientFactory create(NetModule module,
      Provider<Cache> cacheProvider) {
    return new NetModule_ProvideOkhttpClientFactory(module, cacheProvider);
  }

  public static OkHttpClient provideOkhttpClient(NetModule instance, Cache cache) {
    return Preconditions.checkNotNullFromProvides(instance.provideOkhttpClient(cache));
  }
}
