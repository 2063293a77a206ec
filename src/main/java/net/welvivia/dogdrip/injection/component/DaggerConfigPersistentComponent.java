/*
 * Builds ConfigPersistentComponent in three steps. The Builder collects the required
 * ApplicationComponent, build() checks that it was set and returns the implementation, and that
 * implementation hands out a new activity component for each ActivityModule passed in.
 */
package net.welvivia.dogdrip.injection.component;

import dagger.internal.Preconditions;

import net.welvivia.dogdrip.injection.module.ActivityModule;

public final class DaggerConfigPersistentComponent {
  private DaggerConfigPersistentComponent() {}

  public static Builder builder() {
    return new Builder();
  }

  private static final class ConfigPersistentComponentImpl implements ConfigPersistentComponent {
    /**
     * Self-reference handed to each child activity component so the child can reach its parent.
     */
    private final ConfigPersistentComponentImpl configPersistentComponentImpl = this;

    private ConfigPersistentComponentImpl(ApplicationComponent applicationComponent) {

    }

    @Override
    public ActivityComponent activityComponent(ActivityModule activityModule) {
      Preconditions.checkNotNull(activityModule);
      // Nothing is cached here, so two calls with the same module give two distinct activity
      // components.
      return new ActivityComponentImpl(configPersistentComponentImpl, activityModule);
    }
  }

  public static final class Builder {
    private ApplicationComponent applicationComponent;

    private Builder() {
    }

    public Builder applicationComponent(ApplicationComponent applicationComponent) {
      this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
      return this;
    }

    public ConfigPersistentComponent build() {
      // Throws if applicationComponent() was never called, so build() fails at once instead of
      // returning a graph without its dependency.
      Preconditions.checkBuilderRequirement(applicationComponent, ApplicationComponent.class);
      return new ConfigPersistentComponentImpl(applicationComponent);
    }
  }

  private static final class ActivityComponentImpl implements ActivityComponent {
    private final ActivityComponentImpl activityComponentImpl = this;

    private final ConfigPersistentComponentImpl configPersistentComponentImpl;

    private ActivityComponentImpl(ConfigPersistentComponentImpl configPersistentComponentImpl,
        ActivityModule activityModule) {
      this.configPersistentComponentImpl = configPersistentComponentImpl;

    }
  }
}
