/*
 * Binds the bookmark layout by finding R.id.listView in the root and passing it up with no
 * observed variables (count 0).
 */
package net.welvivia.dogdrip.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import net.welvivia.dogdrip.R;

public class ActivityBookmarkBindingImpl extends ActivityBookmarkBinding {
  public ActivityBookmarkBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0,
        root.findViewById(R.id.listView));
  }
}
