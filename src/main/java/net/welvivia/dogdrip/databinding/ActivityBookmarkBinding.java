/*
 * Data-binding base class that exposes the layout's RecyclerView as listView; subclasses find the
 * view and pass it in.
 */
package net.welvivia.dogdrip.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ActivityBookmarkBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView listView;

  protected ActivityBookmarkBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView listView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.listView = listView;
  }
}
