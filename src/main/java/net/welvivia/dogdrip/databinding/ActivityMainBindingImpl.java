/*
 * Finds the main layout's banner container, menu and web view by id in the root and passes them,
 * in that order, to the base constructor with no observed fields.
 */
package net.welvivia.dogdrip.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import net.welvivia.dogdrip.R;

public class ActivityMainBindingImpl extends ActivityMainBinding {
  public ActivityMainBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0,
        root.findViewById(R.id.bannerContainer),
        root.findViewById(R.id.menu),
        root.findViewById(R.id.webview));
  }
}
