/*
 * Shows an about page in a WebView with JavaScript on, passing the version as a query parameter,
 * and closes when the back image is tapped.
 */
package cn.dorbevik.toshow.mainui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dorbevik.toshow.R;

public class AboutActivity extends BaseActivity {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.webView)
    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        // Runs after setContentView so the back and webView ids exist to bind; loadAboutPage then
        // relies on the bound webView.
        ButterKnife.bind(this);
        loadAboutPage();
    }

    @OnClick(R.id.back)
    void back() {
        finish();
    }

    @SuppressLint("setJavaScriptEnabled")
    private void loadAboutPage() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl("https://www.app.example/about.html" + "?version=" + "3.5.2");
    }
}
