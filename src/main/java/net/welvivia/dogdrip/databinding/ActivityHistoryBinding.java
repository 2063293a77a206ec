/*
 * Data-binding base class that exposes the layout's ListView as listView, handed in by a subclass
 * along with the root.
 */
package net.welvivia.dogdrip.databinding;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityHistoryBinding extends ViewDataBinding {
  @NonNull
  public final ListView listView;

  protected ActivityHistoryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ListView listView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.listView = listView;
  }
}
