package cn.dorbevik.toshow.model.login;

import com.google.gson.annotations.SerializedName;

/**
 * The logged-in user's id and token; "isnewuser" is 1 for an account made by this login.
 */
public class LoginInfo {

    @SerializedName("uid")
    private int uid;

    @SerializedName("token")
    private String token;

    @SerializedName("isnewuser")
    private int newUser;

    public int getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public boolean isNewUser() {
        return newUser == 1;
    }
}
