/*
 * Declares an activity-scoped Dagger subcomponent built from ActivityModule that exposes no
 * bindings or injection methods.
 */
package net.welvivia.dogdrip.injection.component;

import dagger.Subcomponent;

import net.welvivia.dogdrip.injection.PerActivity;
import net.welvivia.dogdrip.injection.module.ActivityModule;

@PerActivity
@Subcomponent(modules = {ActivityModule.class})
public interface ActivityComponent {

}
