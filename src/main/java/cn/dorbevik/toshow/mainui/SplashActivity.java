/*
 * Shows the splash layout while filling the static AppState with the screen size, user id and
 * token, the shop switch and other values, saving the screen size to DevicePreferences and
 * requesting a sync. A handler then waits one second and replaces this activity with MainActivity
 * using a fade.
 */
package cn.dorbevik.toshow.mainui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.config.AppState;
import cn.dorbevik.toshow.prefs.DevicePreferences;
import cn.dorbevik.toshow.prefs.FirstStartPrefs;
import cn.dorbevik.toshow.prefs.UserPreferences;
import cn.dorbevik.toshow.syncadapter.SyncRequester;
import cn.dorbevik.toshow.util.AppUtils;
import cn.dorbevik.toshow.util.ScreenUtils;

import java.lang.ref.WeakReference;

public class SplashActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        initAppData();
        // Message 0 is the handler's cue to open MainActivity, and the 1000 ms delay keeps the
        // splash visible for one second.
        new SplashHandler(this).sendEmptyMessageDelayed(0, 1000);
    }

    public void initAppData() {
        int[] wh = ScreenUtils.getScreenSize(getApplicationContext());
        AppState.screenWidth = wh[0];
        AppState.screenHeight = wh[1];
        DevicePreferences.setWidth(this, wh[0]);
        DevicePreferences.setHeight(this, wh[1]);
        AppState.versionName = AppUtils
                .getUserToken(getApplicationContext());
        AppState.deviceId = ScreenUtils
                .getUserId();
        AppState.uid = UserPreferences.getUid(this);
        AppState.token = UserPreferences.getToken(this);
        // The shop (DIY, orders, balance) follows the stored DIY switch, on unless stored off.
        AppState.shopEnabled = FirstStartPrefs.getDiySwitch(this);
        new SyncRequester(this).requestSync();
    }

    /**
     * Static with a weak reference, so a pending delayed message doesn't keep the activity alive.
     */
    private static class SplashHandler extends Handler {

        private WeakReference<SplashActivity> activityRef;

        public SplashHandler(SplashActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    SplashActivity activity = activityRef.get();
                    // Skips navigation if the activity is gone or already finishing, so leaving
                    // the splash early doesn't open MainActivity.
                    if (activity != null && !activity.isFinishing()) {
                        activity.startActivity(new Intent(activity,
                                MainActivity.class));
                        activity.overridePendingTransition(
                                android.R.anim.fade_in,
                                android.R.anim.fade_out);
                        activity.finish();
                    }
                    break;

                default:
                    break;
            }
        }
    }
}
