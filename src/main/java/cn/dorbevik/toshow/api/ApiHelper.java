package cn.dorbevik.toshow.api;

/**
 * The api helper WebViewActivity keeps: the web pages make their own requests, so it is the
 * endpoint groups' base and nothing more.
 */
public class ApiHelper extends BaseApi {
}
