/*
 * Holds the push settings layout's list and progress bar, each stored once by the constructor
 * after the component, root and local field count go to ViewDataBinding. The list field keeps its
 * capitalised name, the same as the view id the subclass looks up.
 */
package net.welvivia.dogdrip.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ActivitySettingPushBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView PushSettingListView;

  @NonNull
  public final ProgressBar progress;

  protected ActivitySettingPushBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView PushSettingListView, ProgressBar progress) {
    super(_bindingComponent, _root, _localFieldCount);
    this.PushSettingListView = PushSettingListView;
    this.progress = progress;
  }
}
