/*
 * A Dagger module that hands out the Application it was built with as a singleton, so components
 * that include it can inject Application.
 */
package net.welvivia.dogdrip.injection.module;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class AppModule {
    private final Application application;

    public AppModule(Application application) {
        this.application = application;
    }

    @Provides
    @Singleton
    Application provideApplication() {
        return application;
    }
}
