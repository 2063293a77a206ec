/*
 * Keeps the signed-in user in memory and copies it to Hawk key-value storage under one key, so
 * login state outlasts the process. The singleton is created lazily and loads any saved user when
 * it is built. login and resetUserInfo write to storage, logout deletes the key, and isLogined
 * just tests the cached user for null.
 */
package net.welvivia.dogdrip;

import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.orhanobut.hawk.Hawk;

import net.welvivia.dogdrip.data.models.User;

public class UserManager {

    private static final String KEY_USER = "KEY_USER";
    private static UserManager instance;
    private User user;

    private UserManager() {
        refreshUserInfo();
    }

    public void resetUserInfo(User user) {
        // Null is ignored, so this cannot clear the user; logout does that.
        if (user == null ) return;
        Hawk.put(KEY_USER, user);
        refreshUserInfo();
    }

    public void refreshUserInfo() {
        user = Hawk.get(KEY_USER, null);
    }

    /**
     * The first call builds the instance, which reads the saved user from storage.
     */
    public static UserManager getInstance() {
        if (instance == null) {
            instance = new UserManager();
        }

        return instance;
    }

    public boolean isLogined() {
        return user != null;
    }

    public String getUserId() {
        // Gives an empty string, not null, when nobody is logged in.
        return user == null ? "" : user.getUserId();
    }

    public void login(User user) {
        // Sets memory before storage; unlike resetUserInfo, the user is not reread from storage.
        this.user = user;
        Hawk.put(KEY_USER, user);
    }

    public void logout() {
        Hawk.delete(KEY_USER);
        user = null;
    }

    public User getUser() {
        return user;
    }

    public static void showNeedLoginToast(AppCompatActivity activity) {
        // The message tells the user that login is required.
        Toast.makeText(activity, "로그인이 필요합니다.", Toast.LENGTH_SHORT)
                .show();
    }
}
