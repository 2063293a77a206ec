/*
 * Declares a configuration-persistent scoped component that depends on ApplicationComponent and
 * creates an ActivityComponent from each ActivityModule it is given.
 */
package net.welvivia.dogdrip.injection.component;

import dagger.Component;

import net.welvivia.dogdrip.injection.ConfigPersistent;
import net.welvivia.dogdrip.injection.module.ActivityModule;

@ConfigPersistent
@Component(dependencies = ApplicationComponent.class)
public interface ConfigPersistentComponent {

    ActivityComponent activityComponent(ActivityModule activityModule);
}
