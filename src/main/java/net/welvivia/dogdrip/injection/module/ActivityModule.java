/*
 * A Dagger module built around one activity, which it keeps in a final field.
 */
package net.welvivia.dogdrip.injection.module;

import android.app.Activity;

import dagger.Module;

@Module
public class ActivityModule {
    private final Activity activity;

    public ActivityModule(Activity activity) {
        this.activity = activity;
    }
}
