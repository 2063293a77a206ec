/*
 * Builds the networking stack for Dagger. A disk cache in the app's cache directory feeds a
 * singleton OkHttpClient, which also takes DogdripService.Creator's shared cookie jar and a
 * CrashlyticsLoggingInterceptor. Retrofit joins that client with a Gson converter and the base URL
 * given to the constructor.
 */
package net.welvivia.dogdrip.injection.module;

import android.app.Application;

import com.google.gson.Gson;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

import net.welvivia.dogdrip.network.DogdripService;
import net.welvivia.dogdrip.utils.CrashlyticsLoggingInterceptor;
import net.welvivia.dogdrip.utils.gson.GsonConverterFactory;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

@Module
public class NetModule {
    /**
     * 10 × 1024 × 1024 = 10,485,760 bytes, the most the HTTP cache keeps on disk.
     */
    private static final long CACHE_SIZE = 10 * 1024 * 1024;

    private final String baseUrl;

    public NetModule(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    @Provides
    @Singleton
    Cache provideHttpCache(Application application) {
        return new Cache(application.getCacheDir(), CACHE_SIZE);
    }

    @Provides
    @Singleton
    Gson provideGson() {
        return new Gson();
    }

    @Provides
    @Singleton
    OkHttpClient provideOkhttpClient(Cache cache) {
        return new OkHttpClient.Builder()
                .cache(cache)
                .cookieJar(DogdripService.Creator.COOKIE_JAR)
                .addInterceptor(new CrashlyticsLoggingInterceptor())
                .build();
    }

    /**
     * Not scoped, so each injection builds a new Retrofit, though all of them share the singleton
     * client and Gson.
     */
    @Provides
    Retrofit provideRetrofit(Gson gson, OkHttpClient okHttpClient) {
        return new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create(gson))
                .baseUrl(baseUrl)
                .client(okHttpClient)
                .build();
    }
}
