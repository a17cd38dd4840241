package cn.dorbevik.toshow.config;

/**
 * Process-wide state, filled at start by SplashActivity/GuideActivity and at login by
 * LoginFragment.
 */
public class AppState {
    /** uid of the logged-in user, zero or less when nobody is logged in */
    public static int uid;
    /** login token, sent as the X-Token header; empty when logged out */
    public static String token;
    /** app version name, sent as the X-Version header */
    public static String versionName;
    /** device id, sent as the X-Device header */
    public static String deviceId;
    /** screen width in pixels */
    public static int screenWidth;
    /** screen height in pixels */
    public static int screenHeight;
    /** shop switch: DIY customizing and orders are offered only while it is set */
    public static boolean shopEnabled;
    /** text shown on the DIY customize panels */
    public static String diyText;
}
