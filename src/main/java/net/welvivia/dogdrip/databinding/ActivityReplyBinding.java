/*
 * Holds the reply layout's single text field, stored once by the constructor after the component,
 * root and local field count go to ViewDataBinding.
 */
package net.welvivia.dogdrip.databinding;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityReplyBinding extends ViewDataBinding {
  @NonNull
  public final EditText text;

  protected ActivityReplyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText text) {
    super(_bindingComponent, _root, _localFieldCount);
    this.text = text;
  }
}
