/*
 * Keeps the signed-in user's token, login type and profile fields in one private SharedPreferences
 * file, each under its own fixed key. The single-value setters and getters each read or write one
 * key. saveUserProfile writes a whole UserModel in one edit, and loadUserProfile rebuilds a
 * UserModel from the same keys with the same defaults. Token, login type and mobile number are
 * handled only by their own methods, while clearUser wipes every key in the file.
 */
package cn.dorbevik.toshow.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import cn.dorbevik.toshow.model.profile.UserModel;

public class UserPreferences {

    private static final String prefName = "cn.dorbevik.toshow.user.preference";

    private static final String keyUid = "cn.dorbevik.toshow.user.preference.uid";
    private static final String keyToken = "cn.dorbevik.toshow.user.preference.token";
    private static final String keyLoginType = "cn.dorbevik.toshow.user.preference.logintype";
    private static final String keyMobileNum = "cn.dorbevik.toshow.user.preference.mobilenum";
    private static final String keyNickname = "cn.dorbevik.toshow.user.preference.nickname";
    private static final String keyAvatar = "cn.dorbevik.toshow.user.preference.avatar";
    private static final String keyRoleType = "cn.dorbevik.toshow.user.preference.roletype";
    private static final String keyDescription = "cn.dorbevik.toshow.user.preference.description";
    private static final String keyProvince = "cn.dorbevik.toshow.user.preference.province";
    private static final String keyCity = "cn.dorbevik.toshow.user.preference.city";
    private static final String keyGender = "cn.dorbevik.toshow.user.preference.gender";
    /**
     * keyFollow and keyLikeNum are used only by saveUserProfile and loadUserProfile. No
     * single-value getter or setter exists for them.
     */
    private static final String keyFollow = "cn.dorbevik.toshow.user.preference.follow";
    private static final String keyLikeNum = "cn.dorbevik.toshow.user.preference.likenum";
    private static final String keyFollowNum = "cn.dorbevik.toshow.user.preference.follownum";
    private static final String keyFansNum = "cn.dorbevik.toshow.user.preference.fansnum";
    private static final String keyWorkNum = "cn.dorbevik.toshow.user.preference.worknum";
    private static final String keyCollectionNum = "cn.dorbevik.toshow.user.preference.collectionnum";
    private static final String keyFavouriteNum = "cn.dorbevik.toshow.user.preference.favouritenum";
    private static final String keyMomentsNum = "cn.dorbevik.toshow.user.preference.momentsnum";
    private static final String keyTopicNum = "cn.dorbevik.toshow.user.preference.topicnum";
    private static final String keyOrderNum = "cn.dorbevik.toshow.user.preference.ordernum";
    private static final String keyBalanceStr = "cn.dorbevik.toshow.user.preference.balancestr";

    public static void setToken(Context context, String token) {
        // Each setter opens its own editor and applies it, so several setters in a row queue
        // several background writes. saveUserProfile batches its fields into one.
        SharedPreferences.Editor editor = getEditor(context);
        editor.putString(keyToken, token);
        editor.apply();
    }

    public static String getToken(Context context) {
        // Returns "" rather than null when no token is saved. MultipartRequest.getHeaders tests
        // this with TextUtils.isEmpty and keeps re-reading until a token is stored.
        return getPreferences(context).getString(keyToken, "");
    }

    public static void setLoginType(Context context, int type) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putInt(keyLoginType, type);
        editor.apply();
    }

    public static int getLoginType(Context context) {
        // -1 stands for a login type that was never saved, and clearUser brings the key back to
        // that state.
        return getPreferences(context).getInt(keyLoginType, -1);
    }

    public static void setRoleType(Context context, int roleType) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putInt(keyRoleType, roleType);
        editor.apply();
    }

    public static int getRoleType(Context context) {
        // Defaults to -1, the same value loadUserProfile uses for a missing role type.
        return getPreferences(context).getInt(keyRoleType, -1);
    }

    public static void setUid(Context context, int uid) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putInt(keyUid, uid);
        editor.apply();
    }

    public static int getUid(Context context) {
        // Defaults to -1, the same value loadUserProfile uses for a missing uid.
        return getPreferences(context).getInt(keyUid, -1);
    }

    public static void setAvatar(Context context, String avatar) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putString(keyAvatar, avatar);
        editor.apply();
    }

    public static String getAvatar(Context context) {
        return getPreferences(context).getString(keyAvatar, "");
    }

    public static void setNickname(Context context, String nickname) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putString(keyNickname, nickname);
        editor.apply();
    }

    public static String getNickname(Context context) {
        return getPreferences(context).getString(keyNickname, "");
    }

    public static void setMobileNum(Context context, String mobileNum) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putString(keyMobileNum, mobileNum);
        editor.apply();
    }

    public static String getMobileNum(Context context) {
        return getPreferences(context).getString(keyMobileNum, "");
    }

    public static void setGender(Context context, boolean isMale) {
        SharedPreferences.Editor editor = getEditor(context);
        // Stored as a boolean. loadUserProfile turns it into the model's sex code, 1 for true and
        // 0 for false.
        editor.putBoolean(keyGender, isMale);
        editor.apply();
    }

    public static boolean getGender(Context context) {
        // Returns false when nothing has been saved.
        return getPreferences(context).getBoolean(keyGender, false);
    }

    public static void setProvince(Context context, String province) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putString(keyProvince, province);
        editor.apply();
    }

    public static String getProvince(Context context) {
        return getPreferences(context).getString(keyProvince, "");
    }

    public static void setCity(Context context, String city) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putString(keyCity, city);
        editor.apply();
    }

    public static String getCity(Context context) {
        return getPreferences(context).getString(keyCity, "");
    }

    public static String getLocation(Context context) {
        // Joins province and city with one space. With neither saved, the result is " ", not an
        // empty string.
        return getProvince(context) + " " + getCity(context);
    }

    public static void setDescription(Context context, String description) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putString(keyDescription, description);
        editor.apply();
    }

    public static String getDescription(Context context) {
        return getPreferences(context).getString(keyDescription, "");
    }

    public static void setWorkNum(Context context, int workNum) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putInt(keyWorkNum, workNum);
        editor.apply();
    }

    public static int getWorkNum(Context context) {
        // Counters default to 0 when unsaved, here and in the other count getters.
        return getPreferences(context).getInt(keyWorkNum, 0);
    }

    public static void setCollectionNum(Context context, int collectionNum) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putInt(keyCollectionNum, collectionNum);
        editor.apply();
    }

    public static int getCollectionNum(Context context) {
        return getPreferences(context).getInt(keyCollectionNum, 0);
    }

    public static void setFavouriteNum(Context context, int favouriteNum) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putInt(keyFavouriteNum, favouriteNum);
        editor.apply();
    }

    public static int getFavouriteNum(Context context) {
        return getPreferences(context).getInt(keyFavouriteNum, 0);
    }

    public static void setFollowNum(Context context, int followNum) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putInt(keyFollowNum, followNum);
        editor.apply();
    }

    public static int getFollowNum(Context context) {
        return getPreferences(context).getInt(keyFollowNum, 0);
    }

    public static void setFansNum(Context context, int fansNum) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putInt(keyFansNum, fansNum);
        editor.apply();
    }

    public static int getFansNum(Context context) {
        return getPreferences(context).getInt(keyFansNum, 0);
    }

    public static void setMomentsNum(Context context, int momentsNum) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putInt(keyMomentsNum, momentsNum);
        editor.apply();
    }

    public static int getMomentsNum(Context context) {
        return getPreferences(context).getInt(keyMomentsNum, 0);
    }

    public static void setTopicNum(Context context, int topicNum) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putInt(keyTopicNum, topicNum);
        editor.apply();
    }

    public static int getTopicNum(Context context) {
        return getPreferences(context).getInt(keyTopicNum, 0);
    }

    public static void setOrderNum(Context context, int orderNum) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putInt(keyOrderNum, orderNum);
        editor.apply();
    }

    public static int getOrderNum(Context context) {
        return getPreferences(context).getInt(keyOrderNum, 0);
    }

    public static void setBalanceStr(Context context, String balanceStr) {
        SharedPreferences.Editor editor = getEditor(context);
        editor.putString(keyBalanceStr, balanceStr);
        editor.apply();
    }

    public static String getBalanceStr(Context context) {
        // The balance is kept as the string given, with "" as its default.
        return getPreferences(context).getString(keyBalanceStr, "");
    }

    /**
     * 保存用户信息
     * @param context
     * @param user
     */
    public static void saveUserProfile(Context context, UserModel user) {
        // All fields go into one editor and one apply(), so readers see either the old profile or
        // the whole new one.
        SharedPreferences.Editor editor = getEditor(context);
        editor.putInt(keyUid, user.getUserId());
        // putString with null removes the key, so a null text field from the model reads back
        // later as "".
        editor.putString(keyNickname, user.getNickname());
        editor.putString(keyAvatar, user.getAvatarUrl());
        editor.putInt(keyRoleType, user.getRoleType());
        editor.putString(keyDescription, user.getDescription());
        editor.putString(keyProvince, user.getProvince());
        editor.putString(keyCity, user.getCity());
        // Both flags are stored as booleans. loadUserProfile maps them back to 1/0 through setSex
        // and setFollowState.
        editor.putBoolean(keyGender, user.isMale());
        editor.putBoolean(keyFollow, user.isFollowed());
        // The key names differ from the model's getters: the praise count goes under keyLikeNum,
        // the feed count under keyMomentsNum and the favorite count under keyFavouriteNum.
        editor.putInt(keyLikeNum, user.getPraiseNum());
        editor.putInt(keyFollowNum, user.getFollowNum());
        editor.putInt(keyFansNum, user.getFansNum());
        editor.putInt(keyWorkNum, user.getWorkNum());
        editor.putInt(keyCollectionNum, user.getCollectionNum());
        editor.putInt(keyFavouriteNum, user.getFavoriteNum());
        editor.putInt(keyMomentsNum, user.getFeedNum());
        editor.putInt(keyTopicNum, user.getTopicNum());
        editor.putInt(keyOrderNum, user.getOrderNum());
        editor.putString(keyBalanceStr, user.getBalance());
        editor.apply();
    }

    public static UserModel loadUserProfile(Context context) {
        // Fields that were never saved get the same defaults as the single getters: -1 for uid and
        // role, "" for text, 0 for counts and false for both flags.
        UserModel user = new UserModel();
        SharedPreferences prefs = getPreferences(context);
        user.setUserId(prefs.getInt(keyUid, -1));
        user.setNickname(prefs.getString(keyNickname, ""));
        // The avatar is restored through setAvatarFromUrl, the counterpart of getAvatarUrl used
        // when saving.
        user.setAvatarFromUrl(prefs.getString(keyAvatar, ""));
        user.setRoleType(prefs.getInt(keyRoleType, -1));
        user.setDescription(prefs.getString(keyDescription, ""));
        user.setProvince(prefs.getString(keyProvince, ""));
        user.setCity(prefs.getString(keyCity, ""));
        // A stored true becomes 1 and false becomes 0. For example, a user saved with isMale()
        // true is loaded with sex 1.
        user.setSex(prefs.getBoolean(keyGender, false) ? 1 : 0);
        user.setFollowState(prefs.getBoolean(keyFollow, false) ? 1 : 0);
        user.setPraiseNum(prefs.getInt(keyLikeNum, 0));
        user.setFollowNum(prefs.getInt(keyFollowNum, 0));
        user.setFansNum(prefs.getInt(keyFansNum, 0));
        user.setWorkNum(prefs.getInt(keyWorkNum, 0));
        user.setCollectionNum(prefs.getInt(keyCollectionNum, 0));
        user.setFavoriteNum(prefs.getInt(keyFavouriteNum, 0));
        user.setFeedNum(prefs.getInt(keyMomentsNum, 0));
        user.setTopicNum(prefs.getInt(keyTopicNum, 0));
        user.setOrderNum(prefs.getInt(keyOrderNum, 0));
        user.setBalance(prefs.getString(keyBalanceStr, ""));
        return user;
    }

    /**
     * 清除账户信息
     * @param context
     */
    public static void clearUser(Context context) {
        // clear() removes every key in this file, including the token and login type, not only the
        // profile fields. Other preference files, such as DevicePreferences', are not affected.
        SharedPreferences.Editor editor = getEditor(context);
        editor.clear();
        editor.apply();
    }

    private static SharedPreferences getPreferences(Context context) {
        // Every method goes through this same file name. Android keeps one SharedPreferences
        // instance per name, so repeated lookups reuse it.
        return context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
    }

    private static SharedPreferences.Editor getEditor(Context context) {
        return getPreferences(context).edit();
    }

}
