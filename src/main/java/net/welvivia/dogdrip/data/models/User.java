/*
 * Gson-mapped user fields: userId, nick, push and action.
 */
package net.welvivia.dogdrip.data.models;

import com.google.gson.annotations.SerializedName;

public class User {
    /**
     * The JSON keys user_id and nickname fill userId and nick, while push and action use their own
     * field names.
     */
    @SerializedName("user_id")
    private String userId;
    @SerializedName("nickname")
    private String nick;
    private String push;
    private String action;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getPush() {
        return push;
    }

    public void setPush(String push) {
        this.push = push;
    }

    /**
     * action has a setter but no getter in this class.
     */
    public void setAction(String action) {
        this.action = action;
    }
}
