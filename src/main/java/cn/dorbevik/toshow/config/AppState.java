package cn.dorbevik.toshow.config;

/**
 * Process-wide state, filled at start by SplashActivity/GuideActivity and at login by
 * LoginFragment. The field names do not tell what they hold; each comment does.
 */
public class AppState {
    /** uid of the logged-in user, zero or less when nobody is logged in */
    public static int platformType;
    /** login token, sent as the X-Token header; empty when logged out */
    public static String deviceId;
    /** app version name, sent as the X-Version header */
    public static String userToken;
    /** device id, sent as the X-Device header */
    public static String userId;
    /** screen width in pixels */
    public static int loginType;
    /** screen height in pixels */
    public static int pageSize;
    /** shop switch: DIY customizing and orders are offered only while it is set */
    public static boolean isFirstLaunch;
    /** text shown on the DIY customize panels */
    public static String nickname;
}
