/*
 * Hosts a WebView for ordering and payment pages and adds version, token and device headers only
 * when a URL is on the app's own hosts. Links with the custom "toshow" scheme start a native
 * payment: TeegetherApi.nativePay answers into payResultHandler, which may hand order info to
 * PayHelper, whose PayCallback methods end the flow. A progress overlay tracked by the loading
 * flag covers page loads and payments. A successful payment shows a dialog whose result reopens
 * the order center in a new instance and closes this one. The title bar's right text and icon are
 * shown or hidden depending on the page just loaded.
 */
package cn.dorbevik.toshow.mainui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.api.TeegetherApi;
import cn.dorbevik.toshow.callback2.ApiError;
import cn.dorbevik.toshow.callback2.ResultHandler;
import cn.dorbevik.toshow.config.ApiPaths;
import cn.dorbevik.toshow.config.AppState;
import cn.dorbevik.toshow.model.pay.PayResponse;
import cn.dorbevik.toshow.pay.PayHelper;
import cn.dorbevik.toshow.payment.PayOrderResult;
import cn.dorbevik.toshow.share.DiySharePopup;
import cn.dorbevik.toshow.util.AccountUtil;
import cn.dorbevik.toshow.util.ToastUtils;

import com.google.gson.Gson;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OrderPayWebViewActivity extends TitleActivity implements PayHelper.PayCallback {
    /**
     * Request code for the success dialog; any result for it reopens the order center.
     */
    public static final int REQUEST_PAY = 10;
    public static final String EXTRA_WEB_URL = "webUrl";
    public static final String EXTRA_SHARE_VISIBILITY = "shareVisibility";
    public static final String EXTRA_WORK_ID = "workId";
    /**
     * Matched against each finished URL; the right-hand text is shown only when it matches.
     */
    private static final String BALANCE_URL_PATTERN = "(http|https)://(www.|)paintshop.example/diy/balance(\\?.*?|$)";
    /**
     * Matched from the start of a URL: http or https, an optional subdomain prefix ending in a
     * dot, the shop host, then a slash or the end. A host name that only begins with the shop host
     * and carries on with other characters does not match.
     */
    private static final Pattern APP_HOST_PATTERN = Pattern.compile("^(http|https)://([^/?#@:\\\\]*\\.|)paintshop\\.example(/|$)");

    private WebView webView;
    private ImageView progressIcon;
    private LinearLayout progressLayout;

    private int workId;
    private TeegetherApi payPresenter;
    /**
     * True while a page or a payment request is in progress; onResume uses it to restore the
     * overlay, and it blocks a second native payment.
     */
    private boolean loading = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result for REQUEST_PAY, whatever its resultCode, replaces this screen with a new
        // instance showing the order center page.
        switch (requestCode) {
            case REQUEST_PAY:
                Intent intent = new Intent(this, OrderPayWebViewActivity.class);
                intent.putExtra(OrderPayWebViewActivity.EXTRA_WEB_URL, ApiPaths.apiBaseUrl + "api/teegether/locateordercenter");
                startActivity(intent);
                finish();
                break;
        }
    }

    @Override
    public void onPaySuccess() {
        hideLoading();
        MessageDialog.showForResult(this, getString(R.string.payment_success), R.string.payment_success_title, R.drawable.dialog_success, OrderPayWebViewActivity.REQUEST_PAY);
    }

    @Override
    public void onPayError(int code, String message) {

        // 8000 and 6004 count as success and return early because onPaySuccess already hides the
        // overlay; 5000 and 6001 give short toasts, 6002 a network error dialog, and 4000 or any
        // unlisted code the generic failure dialog.
        switch (code) {
            case 4000:
                MessageDialog.showWithIcon(this, getString(R.string.payment_failed), R.string.payment_failed_title, R.drawable.dialog_failed);
                break;
            case 5000:
                ToastUtils.show(this, getString(R.string.payment_repeated));
                break;
            case 6001:
                ToastUtils.show(this, getString(R.string.payment_cancelled));
                break;
            case 8000:
            case 6004:
                onPaySuccess();
                return;
            case 6002:
                MessageDialog.showWithIcon(this, getString(R.string.payment_network_error), R.string.payment_network_error_title, R.drawable.dialog_failed);
                break;
            default:
                MessageDialog.showWithIcon(this, getString(R.string.payment_failed), R.string.payment_failed_title, R.drawable.dialog_failed);
                break;
        }
        hideLoading();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentPadding(0);
        // Relies on webView having been assigned in createContentView; the first page load starts
        // here, before workId and payPresenter are set.
        initWebView();
        workId = getIntent().getIntExtra(EXTRA_WORK_ID, 0);
        setRightText(R.string.customize_detail);
        setRightIcon(R.drawable.diy_share);
        setRightTextVisibility(View.INVISIBLE);
        setRightIconVisibility(View.INVISIBLE);
        payPresenter = new TeegetherApi();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hidden while paused; onResume shows it again if loading is still true.
        progressLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (loading) {
            progressLayout.setVisibility(View.VISIBLE);
        } else {
            progressLayout.setVisibility(View.GONE);
        }
    }

    @Override
    View createContentView() {
        View view = LayoutInflater.from(this).inflate(R.layout.view_webview, null);
        webView = (WebView) view.findViewById(R.id.webview_wv);
        progressIcon = (ImageView) view.findViewById(R.id.view_progressbar);
        progressIcon.setVisibility(View.VISIBLE);
        progressLayout = (LinearLayout) view.findViewById(R.id.view_progressbar_layout);
        // Focusable and clickable so that, while visible, the overlay takes taps itself.
        progressLayout.setFocusable(true);
        progressLayout.setClickable(true);
        progressLayout.setVisibility(View.GONE);
        return view;
    }

    @Override
    void onLeftClick() {
        // The title bar's back button steps back through page history before closing the screen,
        // like onBackPressed.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onRightClick() {
        // The right text is visible only on the balance page and loads the detail page with the
        // app headers; otherwise the right icon, visible only on a design page, opens the share
        // popup when workId is positive.
        if (rightText.isShown()) {
            Map<String, String> map = new HashMap<>();
            map.put("X-Version", AppState.versionName);
            map.put("X-Token", AppState.token);
            map.put("X-Device", AppState.deviceId);
            webView.loadUrl("https://www.paintshop.example/diy/detail", map);
        } else if (rightBtn.isShown() && workId > 0) {
            DiySharePopup.start(this, workId);
        }
    }

    @SuppressLint({"setJavaScriptEnabled", "AddJavascriptInterface"})
    public void initWebView() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUserAgentString(AccountUtil.getUserAgent(this));
        settings.setAllowFileAccess(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        // Caching is off, so every load goes to the network.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // setMixedContentMode exists only from API 21 onward.
        if (Build.VERSION.SDK_INT >= 21)
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        webView.setWebViewClient(new PayWebViewClient(this));
        webView.setDownloadListener(new DownloadIntentListener());
        Map<String, String> map = new HashMap<>();
        String url = getIntent().getStringExtra(EXTRA_WEB_URL);
        // The headers with version, token and device id are attached only when the start URL is on
        // the app's own hosts.
        if (isAppHostUrl(url)) {
            map.put("X-Version", AppState.versionName);
            map.put("X-Token", AppState.token);
            map.put("X-Device", AppState.deviceId);
        }
        webView.loadUrl(url, map);
    }

    /**
     * Treats url as the app's own when it matches the shop host pattern or starts with either
     * configured base address; url must not be null, since the matcher is built from it.
     */
    private static boolean isAppHostUrl(String url) {
        Matcher m = APP_HOST_PATTERN.matcher(url);
        // The app's own server stands at the base address setting.
        return m.lookingAt() || url.startsWith(ApiPaths.baseUrl) || url.startsWith(ApiPaths.apiBaseUrl);
    }

    private void showLoading() {
        ((AnimationDrawable) progressIcon.getBackground()).start();
        progressLayout.setVisibility(View.VISIBLE);
        loading = true;
    }

    private void hideLoading() {
        ((AnimationDrawable) progressIcon.getBackground()).stop();
        progressLayout.setVisibility(View.GONE);
        loading = false;
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }

    }

    /**
     * Passes any download the page starts to another app as an ACTION_VIEW intent on its URL
     * instead of downloading it in place.
     */
    private class DownloadIntentListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype, long contentLength) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    /**
     * Reaches the activity only through a WeakReference, so the WebView's client does not keep it
     * reachable; once the activity is gone, page callbacks skip their activity work.
     */
    private static class PayWebViewClient extends WebViewClient {
        private WeakReference<OrderPayWebViewActivity> activityRef;

        public PayWebViewClient(OrderPayWebViewActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            OrderPayWebViewActivity activity = activityRef.get();
            if (activity != null) {
                activity.showLoading();
            }
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            OrderPayWebViewActivity activity = activityRef.get();
            if (activity != null) {
                activity.hideLoading();
                // The page title becomes the screen title. The right text shows only on the
                // balance page, and the right icon only on a design page under the file host when
                // workId is positive.
                activity.setTitleText(view.getTitle());
                Pattern r = Pattern.compile(BALANCE_URL_PATTERN);
                Matcher m = r.matcher(url);
                if (m.find()) {
                    activity.setRightTextVisibility(View.VISIBLE);
                } else {
                    activity.setRightTextVisibility(View.INVISIBLE);
                }
                if (url.startsWith(ApiPaths.fileHost() + "/h5/toshow/design") && activity.workId > 0) {
                    activity.setRightIconVisibility(View.VISIBLE);
                } else {
                    activity.setRightIconVisibility(View.INVISIBLE);
                }
            }
            super.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            try {
                Uri uri = Uri.parse(url);
                // A "toshow" link starts native payment with its payType and orderId query values
                // unless a load is under way, so repeated taps cannot start a second payment; it
                // is never loaded in the page. A "tel" link opens the dialer. A missing scheme or
                // a non-numeric payType throws, is logged and falls through to ordinary loading.
                if (uri.getScheme().equals("toshow")) {
                    OrderPayWebViewActivity activity = activityRef.get();
                    if (activity != null && !activity.loading) {
                        int payType = Integer.valueOf(uri.getQueryParameter("payType"));
                        String orderId = uri.getQueryParameter("orderId");
                        activity.showLoading();
                        activity.payPresenter.nativePay(payType, orderId, activity.payResultHandler);
                    }
                    return true;
                } else if (uri.getScheme().equals("tel")) {
                    activityRef.get().startActivity(new Intent(Intent.ACTION_DIAL, uri));
                    return true;
                }
            } catch (Exception e) {
                Log.e("WebViewError", url);
            }
            // The URL is loaded here, with the app headers when it is on the app's own hosts, and
            // true is returned so the WebView does not also load it without them.
            Map<String, String> map = new HashMap<>();
            if (isAppHostUrl(url)) {
                map.put("X-Version", AppState.versionName);
                map.put("X-Token", AppState.token);
                map.put("X-Device", AppState.deviceId);
            }
            view.loadUrl(url, map);
            return true;
        }
    }

    /**
     * Receives the server's answer to nativePay. A positive status with pay type 3 parses the
     * parameter JSON as a PayOrderResult; status code 1000 passes its order info to PayHelper and
     * leaves the overlay up until a PayCallback method hides it, while any other code toasts the
     * status message. Other pay types, a non-positive status (also toasting the message) and
     * errors only hide the overlay.
     */
    private ResultHandler<PayResponse> payResultHandler = new ResultHandler<PayResponse>() {

        @Override
        protected void onSuccess(PayResponse response) {
            Gson gson = new Gson();
            if (response.getStatus() > 0) {
                switch (response.getResult().getPayType()) {
                    case 3:
                        PayOrderResult payResult = gson.fromJson(response.getResult().getParameter(), PayOrderResult.class);
                        if (payResult.getStatus().getCode() == 1000) {
                            new PayHelper(OrderPayWebViewActivity.this, OrderPayWebViewActivity.this).pay(payResult.getOrderInfo());
                        } else {
                            hideLoading();
                            ToastUtils.show(OrderPayWebViewActivity.this, payResult.getStatus().getMessage());
                        }
                        break;
                    case 2:
                    default:
                        hideLoading();
                }
            } else {
                hideLoading();
                ToastUtils.show(OrderPayWebViewActivity.this, response.getMessage());
            }
        }

        @Override
        protected void onError(ApiError error) {
            hideLoading();
        }
    };
}
