/*
 * Holds each view of the settings layout that code uses: the account row (nickname, login, my
 * page, logout), switches for push, dark mode, zoom and continued view, buttons for push settings
 * and ad removal, two drag areas that each wrap a list, and a web view. The constructor stores
 * each view once, in the order a subclass passes them. The user last applied is kept in mUser, and
 * setUser is the only way a subclass is asked to change it.
 */
package net.welvivia.dogdrip.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import net.welvivia.dogdrip.data.models.User;
import net.welvivia.dogdrip.ui.setting.listview.LinearLayoutListView;
import net.welvivia.dogdrip.webview.GoodGagWebView;

public abstract class ActivitySettingBinding extends ViewDataBinding {
  @NonNull
  public final TextView nickname;

  @NonNull
  public final Button login;

  @NonNull
  public final Button mypage;

  @NonNull
  public final Button logout;

  @NonNull
  public final Switch push;

  @NonNull
  public final Button pushSetting;

  @NonNull
  public final Switch darkMode;

  @NonNull
  public final Switch zoom;

  @NonNull
  public final Switch continuedView;

  @NonNull
  public final Button adRemove;

  @NonNull
  public final LinearLayoutListView mainMenu;

  @NonNull
  public final ListView mainMenuList;

  @NonNull
  public final LinearLayoutListView etcMenu;

  @NonNull
  public final ListView etcMenuList;

  @NonNull
  public final GoodGagWebView webview;

  /**
   * The user last given to setUser; in the settings binding a null here stands for the logged-out
   * state.
   */
  @Nullable
  protected User mUser;

  protected ActivitySettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView nickname, Button login, Button mypage, Button logout, Switch push, Button pushSetting,
      Switch darkMode, Switch zoom, Switch continuedView, Button adRemove, LinearLayoutListView mainMenu,
      ListView mainMenuList, LinearLayoutListView etcMenu, ListView etcMenuList, GoodGagWebView webview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.nickname = nickname;
    this.login = login;
    this.mypage = mypage;
    this.logout = logout;
    this.push = push;
    this.pushSetting = pushSetting;
    this.darkMode = darkMode;
    this.zoom = zoom;
    this.continuedView = continuedView;
    this.adRemove = adRemove;
    this.mainMenu = mainMenu;
    this.mainMenuList = mainMenuList;
    this.etcMenu = etcMenu;
    this.etcMenuList = etcMenuList;
    this.webview = webview;
  }

  /**
   * Implementations store the user and refresh every view that depends on it; null is allowed and
   * means no one is logged in.
   */
  public abstract void setUser(@Nullable User user);
}
