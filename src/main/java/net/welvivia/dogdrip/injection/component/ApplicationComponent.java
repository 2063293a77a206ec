/*
 * Declares the singleton-scoped root Dagger graph built from ApplicationModule, exposing the
 * application Context, the Application and DogdripService so that components depending on it can
 * read them.
 */
package net.welvivia.dogdrip.injection.component;

import android.app.Application;
import android.content.Context;

import dagger.Component;

import javax.inject.Singleton;

import net.welvivia.dogdrip.injection.ApplicationContext;
import net.welvivia.dogdrip.injection.module.ApplicationModule;
import net.welvivia.dogdrip.network.DogdripService;

/**
 * A graph of application-level dependencies.
 */
@Singleton
@Component(modules = {ApplicationModule.class})
public interface ApplicationComponent {

    @ApplicationContext
    Context context();

    Application application();

    DogdripService dogdripService();
}
