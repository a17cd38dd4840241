package cn.dorbevik.toshow.config;

/**
 * Base addresses of the server. Request paths such as "api/token/login" are relative to
 * apiBaseUrl, so both end with '/'. They come from the system property toshow.baseUrl, which
 * points at this machine by default; ProfileFragment's feedback debug switch replaces apiBaseUrl
 * at run time.
 */
public class ApiPaths {
    public static String baseUrl = System.getProperty("toshow.baseUrl", "http://127.0.0.1:8765/");
    public static String apiBaseUrl = baseUrl;

    /**
     * Host of the pictures and painting documents that the models name by path; the server
     * keeps them, so it follows baseUrl.
     */
    public static String fileHost() {
        return baseUrl.substring(0, baseUrl.length() - 1);
    }
}
