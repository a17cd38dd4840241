/*
 * Base for the app's activities: onCreate registers the activity with the application object and
 * builds an error handler for it, resume and pause are forwarded to JPush and Umeng analytics, and
 * destroy or a memory trim clears Glide's in-memory cache. API errors that reach onApiError go to
 * the handler made in onCreate, so onCreate must have run before any error arrives.
 */
package cn.dorbevik.toshow.mainui;

import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;
import cn.dorbevik.toshow.ApplicationEx;
import cn.dorbevik.toshow.ErrorHandler;
import cn.dorbevik.toshow.callback.ErrorListener;
import cn.dorbevik.toshow.callback2.ApiError;
import cn.dorbevik.toshow.config.AppState;

import com.umeng.analytics.MobclickAgent;

public class BaseActivity extends android.support.v7.app.AppCompatActivity implements ErrorListener {
    private ErrorHandler activityHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ApplicationEx.getInstance().addActivity(this);
        activityHelper = new ErrorHandler(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        com.bumptech.glide.Glide.get(this).clearMemory();
        ApplicationEx.getInstance().removeActivity(this);
    }

    @Override
    public void onApiError(ApiError error) {
        activityHelper.handleError(error);
    }

    public boolean isLoggedIn() {
        // Logged in means the shared AppState token is non-empty; TextUtils.isEmpty counts null as
        // empty, so a null token reads as logged out.
        return !TextUtils.isEmpty(AppState.token);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Clears Glide's memory cache at every trim level, not only the severe ones, then asks the
        // VM for a garbage collection.
        com.bumptech.glide.Glide.get(getApplicationContext()).clearMemory();
        System.gc();
    }
}
