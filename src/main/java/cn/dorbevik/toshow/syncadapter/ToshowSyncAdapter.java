/*
 * Sync adapter that the platform's sync framework runs on the base class's worker thread. Each
 * onPerformSync creates a fresh RequestQueueHelper and then calls prepareSync. The account,
 * provider client and SyncResult it receives are not passed on. The content resolver is captured
 * once at construction.
 */
package cn.dorbevik.toshow.syncadapter;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;

import cn.dorbevik.toshow.callback2.RequestQueueHelper;

import com.android.volley.toolbox.RequestFuture;

public class ToshowSyncAdapter extends AbstractThreadedSyncAdapter {

    private static final int SYNC_DELAY = 1000;
    private boolean autoSync = true;

    private ContentResolver resolver;
    private RequestQueueHelper processor;

    private int syncCount = 0;
    private boolean retryEnabled = true;
    private int retryCount = 0;

    /**
     * With this form, the base class does not allow parallel syncs for this adapter.
     */
    public ToshowSyncAdapter(Context context, boolean autoInitialize) {
        super(context, autoInitialize);
        resolver = context.getContentResolver();
    }

    public ToshowSyncAdapter(Context context, boolean autoInitialize, boolean allowParallelSyncs) {
        super(context, autoInitialize, allowParallelSyncs);
        resolver = context.getContentResolver();
    }

    @Override
    public void onPerformSync(Account account, Bundle bundle, String s, ContentProviderClient contentProviderClient, SyncResult syncResult) {
        // A new helper is created on every sync and replaces the one from the previous run, so
        // each sync starts with its own instance.
        processor = new RequestQueueHelper();
        prepareSync();
    }

    private void prepareSync() {
    }

    private void logMessage(String message) {
        RequestFuture.newFuture();
    }

}
