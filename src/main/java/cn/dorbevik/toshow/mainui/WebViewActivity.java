/*
 * Shows a web page from the webUrl extra inside the title-bar frame, with back stepping through
 * page history before closing. setupWebView enables JavaScript, installs PageClient, a JsBridge
 * exposed to pages as "toshow" and a download listener, then loads the URL. Session headers
 * (version, token, device id) go with the first load and with each navigation the client
 * intercepts, but only when isAppUrl matches. PageClient records the current page URL, which the
 * bridge checks before launching in-app screens on a page's request. Both helpers hold the
 * activity through weak references.
 */
package cn.dorbevik.toshow.mainui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.api.ActivityLauncher;
import cn.dorbevik.toshow.api.ApiHelper;
import cn.dorbevik.toshow.config.ApiPaths;
import cn.dorbevik.toshow.config.AppState;
import cn.dorbevik.toshow.model.push.PushAction;
import cn.dorbevik.toshow.share.WebSharePopup;
import cn.dorbevik.toshow.util.AccountUtil;

import com.google.gson.Gson;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class WebViewActivity extends TitleActivity {
    public static final String
    EXTRA_WEB_URL = "webUrl";
    private WebView webView;
    private ImageView progressView;
    private ApiHelper apiHelper;
    /**
     * Written by PageClient on the UI thread and read by JsBridge, whose methods WebView runs on a
     * separate thread; volatile makes the latest write visible there.
     */
    private volatile String currentPageUrl;

    private static boolean isAppUrl(String url) {
        // True when the host matches the pattern over http or https, or the URL begins with either
        // configured base path; null gives false.
        return url != null && (Pattern.compile("^(http|https)://([\\w-]+\\.)*appsite\\.example(/|$)").matcher(url).find()
                // the app's own server stands at the base address setting
                || url.startsWith(ApiPaths.baseUrl) || url.startsWith(ApiPaths.apiBaseUrl));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentPadding(0);
        // setupWebView relies on webView, which createContentView has already set during
        // super.onCreate.
        setupWebView();
        setRightIcon(R.drawable.profile_more);
        apiHelper = new ApiHelper();
    }

    @Override
    View createContentView() {
        View view = LayoutInflater.from(this).inflate(R.layout.view_webview, null);
        webView = (WebView) view.findViewById(R.id.webview_wv);
        progressView = (ImageView) view.findViewById(R.id.view_progressbar);
        return view;
    }

    @Override
    void onLeftClick() {
        // The left button behaves like back: page history first, then close.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onRightClick() {
        // Shares the starting URL from the intent, not the page shown now.
        WebSharePopup.start(this,
                getIntent().getStringExtra(EXTRA_WEB_URL));
    }

    @SuppressLint({"setJavaScriptEnabled", "AddJavascriptInterface"})
    public void setupWebView() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUserAgentString(AccountUtil.getUserAgent(this));
        webView.setWebViewClient(new PageClient(this));
        // Pages reach the bridge methods through a JavaScript object named "toshow".
        webView.addJavascriptInterface(new JsBridge(this), "toshow");
        webView.setDownloadListener(new FileDownloadListener());
        Map<String, String> map = new HashMap<>();
        String url = getIntent().getStringExtra(EXTRA_WEB_URL);
        // Session headers go only to the app's own hosts
        if (isAppUrl(url)) {
            map.put("X-Version", AppState.versionName);
            map.put("X-Token", AppState.token);
            map.put("X-Device", AppState.deviceId);
        }
        // For other hosts the map stays empty, so the page loads with no extra headers.
        webView.loadUrl(url, map);
    }

    private class FileDownloadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            // Downloads are passed to whatever app handles ACTION_VIEW for the URL instead of
            // being saved here.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    private void showLoading() {
        // The progress view's background must be an AnimationDrawable for this cast.
        AnimationDrawable drawable = (AnimationDrawable) progressView.getBackground();
        drawable.start();
        progressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    private void hideLoading() {
        AnimationDrawable drawable = (AnimationDrawable) progressView.getBackground();
        drawable.stop();
        progressView.setVisibility(View.GONE);
    }

    private static class PageClient extends WebViewClient {
        /**
         * A weak reference lets a finished activity be collected while the WebView still holds
         * this client.
         */
        private WeakReference<WebViewActivity> activityRef;
        public PageClient(WebViewActivity activity) {
            activityRef = new WeakReference<>(activity);
        }
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            WebViewActivity activity = activityRef.get();
            if (activity != null) {
                // Set as loading starts, so the bridge checks the page being loaded, not the
                // previous one.
                activity.currentPageUrl = url;
                activity.showLoading();
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            WebViewActivity activity = activityRef.get();
            if (activity != null) {
                activity.hideLoading();
                // The bar shows the page's own title once loading ends.
                activity.setTitleText(view.getTitle());
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Map<String, String> map = new HashMap<>();
            // Applies the same host rule as setupWebView to each link followed.
            if (isAppUrl(url)) {
                map.put("X-Version", AppState.versionName);
                map.put("X-Token", AppState.token);
                map.put("X-Device", AppState.deviceId);
            }
            view.loadUrl(url, map);
            // Returning true tells WebView the URL is handled here, since loadUrl has already been
            // called with the headers.
            return true;
        }
    }

    public static class JsBridge {
        private WeakReference<WebViewActivity> activityRef;
        public JsBridge(WebViewActivity activity) {
            activityRef = new WeakReference<>(activity);
        }
        @JavascriptInterface
        public boolean jSTaskAction(String params) {
            WebViewActivity activity = activityRef.get();
            // Calls from pages outside the app's hosts are ignored; otherwise the JSON params are
            // parsed by Gson into a PushAction and launched.
            if (activity != null && isAppUrl(activity.currentPageUrl)) {
                ActivityLauncher.launchActivity(activity,
                        new Gson().fromJson(params, PushAction.class));
            }
            // The page gets true whether or not anything was launched.
            return true;
        }
    }
}
