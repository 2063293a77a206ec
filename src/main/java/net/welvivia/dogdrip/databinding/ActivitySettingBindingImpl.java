/*
 * Fills the settings binding by finding each view by id in the root, in the exact order the base
 * constructor takes them. A user arrives through setVariable or setUser, and each setUser call
 * rewrites the nickname text, the button and switch visibilities and the push check straight away,
 * with nothing deferred.
 */
package net.welvivia.dogdrip.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import net.welvivia.dogdrip.BR;
import net.welvivia.dogdrip.R;
import net.welvivia.dogdrip.data.models.User;

public class ActivitySettingBindingImpl extends ActivitySettingBinding {
  public ActivitySettingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0,
        root.findViewById(R.id.nickname),
        root.findViewById(R.id.login),
        root.findViewById(R.id.mypage),
        root.findViewById(R.id.logout),
        root.findViewById(R.id.push),
        root.findViewById(R.id.pushSetting),
        root.findViewById(R.id.darkMode),
        root.findViewById(R.id.zoom),
        root.findViewById(R.id.continuedView),
        root.findViewById(R.id.adRemove),
        root.findViewById(R.id.mainMenu),
        root.findViewById(R.id.mainMenuList),
        root.findViewById(R.id.etcMenu),
        root.findViewById(R.id.etcMenuList),
        root.findViewById(R.id.webview));
  }

  /**
   * Returns true only for BR.user; the value is cast to User, so a non-User object under that id
   * throws ClassCastException, while null logs the view out.
   */
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    if (BR.user == variableId) {
      setUser((User) variable);
      return true;
    }
    return false;
  }

  // The layout's bindings: the nickname, and login or my page, logout and push by whether a user is set
  @Override
  public void setUser(@Nullable User user) {
    mUser = user;
    boolean logined = user != null;
    nickname.setText(logined ? user.getNick() : "로그인이 필요합니다");
    login.setVisibility(logined ? View.GONE : View.VISIBLE);
    mypage.setVisibility(logined ? View.VISIBLE : View.GONE);
    logout.setVisibility(logined ? View.VISIBLE : View.GONE);
    push.setVisibility(logined ? View.VISIBLE : View.GONE);
    // The logined test is evaluated first, so getNick and getPush are never called on a null user;
    // push is checked only for exactly "Y", so "N", "y" or null all leave it off.
    push.setChecked(logined && "Y".equals(user.getPush()));
  }
}
