/*
 * Looks up the push settings list and progress bar by id in the root and passes them, list first,
 * to the base constructor with no observed fields.
 */
package net.welvivia.dogdrip.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import net.welvivia.dogdrip.R;

public class ActivitySettingPushBindingImpl extends ActivitySettingPushBinding {
  public ActivitySettingPushBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0,
        root.findViewById(R.id.PushSettingListView),
        root.findViewById(R.id.progress));
  }
}
