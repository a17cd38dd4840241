package cn.dorbevik.toshow;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.umeng.analytics.MobclickAgent;

import cn.dorbevik.toshow.api.TestApi;
import cn.dorbevik.toshow.callback2.ApiError;
import cn.dorbevik.toshow.callback2.ResultHandler;
import cn.dorbevik.toshow.communication.ConnectionManager;
import cn.dorbevik.toshow.communication.MessageNotifier;
import cn.dorbevik.toshow.dao.DraftMigration;
import cn.dorbevik.toshow.mainui.MainActivity;
import cn.dorbevik.toshow.model.BaseResponse2;
import cn.dorbevik.toshow.prefs.UserPreferences;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * The application. At start it sets up what the rest of the app expects: the Realm configuration
 * with its migration (the schema is at version 11, the last step of DraftMigration), the IM client
 * with its listener for new messages and, for a logged-in user, its connection, and analytics. It keeps the open screens so that
 * restartApp can close them, and the one Volley queue of the app. Uncaught errors are reported.
 */
public class ApplicationEx extends Application {
    private static final long REALM_SCHEMA_VERSION = 11;

    private static ApplicationEx instance;
    private static RequestQueue requestQueue;

    private final List<Activity> activities = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        io.realm.Realm.init(this);
        io.realm.RealmConfiguration config = new io.realm.RealmConfiguration.Builder()
                .schemaVersion(REALM_SCHEMA_VERSION)
                .migration(new DraftMigration())
                .build();
        io.realm.Realm.setDefaultConfiguration(config);

        RongIMClient.init(this);
        listenForMessages();
        connectIM();

        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
        reportCrashes();
    }

    /** An uncaught error's stack trace goes to the server, then on to the handler that was there before. */
    private static void reportCrashes() {
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable error) {
                new TestApi().reportException(Log.getStackTraceString(error), new ResultHandler<BaseResponse2>() {
                    @Override
                    protected void onSuccess(BaseResponse2 response) {
                    }

                    @Override
                    protected void onError(ApiError error) {
                    }
                });
                if (previous != null) {
                    previous.uncaughtException(thread, error);
                }
            }
        });
    }

    public static ApplicationEx getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance.getApplicationContext();
    }

    public static synchronized RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(instance);
        }
        return requestQueue;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * Starts the app over after the user changed (login, sign-up): closes every open screen,
     * connects the IM client for the new user and opens the app's launch screen, from which the
     * start reloads the user's state.
     */
    public void restartApp() {
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        connectIM();
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
    }

    /**
     * New IM messages give a notification while the app is in the background; in the foreground
     * the main screen hears of them as of a push message. An open chat takes them itself and hands
     * back to this when it goes.
     */
    public void listenForMessages() {
        RongIMClient.setOnReceiveMessageListener(new MessageNotifier(this, new MessageNotifier.MessageListener() {
            @Override
            public void onMessage(Message message) {
                sendBroadcast(new Intent(MainActivity.MESSAGE_RECEIVED_ACTION));
            }
        }));
    }

    /** The IM connection needs a chat token, which the server gives only to a logged-in user. */
    private void connectIM() {
        if (!TextUtils.isEmpty(UserPreferences.getToken(this))) {
            new ConnectionManager(this).connect();
        }
    }
}
