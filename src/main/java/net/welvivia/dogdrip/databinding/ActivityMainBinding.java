/*
 * Holds the main layout's banner container, menu and web view as final fields. The constructor
 * stores them once, in the order a subclass finds them, after the binding component, root and
 * local field count go unchanged to ViewDataBinding.
 */
package net.welvivia.dogdrip.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import net.welvivia.dogdrip.webview.GoodGagWebView;

public abstract class ActivityMainBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout bannerContainer;

  @NonNull
  public final LinearLayout menu;

  @NonNull
  public final GoodGagWebView webview;

  protected ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout bannerContainer, LinearLayout menu, GoodGagWebView webview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bannerContainer = bannerContainer;
    this.menu = menu;
    this.webview = webview;
  }
}
