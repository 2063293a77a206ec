/*
 * A Dagger module that builds the DogdripService once per component through
 * DogdripService.Creator.newRibotsService; the Application it keeps is protected so subclasses can
 * reach it.
 */
package net.welvivia.dogdrip.injection.module;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

import net.welvivia.dogdrip.network.DogdripService;

/**
 * Provide application-level dependencies.
 */
@Module
public class ApplicationModule {
    protected final Application application;

    public ApplicationModule(Application application) {
        this.application = application;
    }

    @Provides
    @Singleton
    DogdripService provideDogdripService() {
        return DogdripService.Creator.newRibotsService();
    }
}
