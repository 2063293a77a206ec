/*
 * Supplies DogdripService from an ApplicationModule. get() and the static provideDogdripService
 * both call the module's provider method and throw on a null result, so a caller never receives
 * null. The factory keeps no cache, and every get() calls the module again.
 */
package net.welvivia.dogdrip.injection.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import net.welvivia.dogdrip.network.DogdripService;

public final class ApplicationModule_ProvideDogdripServiceFactory implements Factory<DogdripService> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideDogdripServiceFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public DogdripService get() {
    return provideDogdripService(module);
  }

  public static ApplicationModule_ProvideDogdripServiceFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvideDogdripServiceFactory(module);
  }

  public static DogdripService provideDogdripService(ApplicationModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideDogdripService());
  }
}
