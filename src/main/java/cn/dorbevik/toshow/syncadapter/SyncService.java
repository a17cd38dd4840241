/*
 * Gives the platform's sync framework one sync adapter per process. The adapter is created lazily
 * under a static lock, so repeated onCreate calls share a single instance, and onBind hands out
 * its binder.
 */
package cn.dorbevik.toshow.syncadapter;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class SyncService extends Service {
    private static ToshowSyncAdapter syncAdapter = null;
    private static final Object lock = new Object();

    @Override
    public void onCreate() {
        synchronized (lock) {
            // The check runs inside the lock, so two services created at once cannot each build an
            // adapter.
            if (syncAdapter == null) {
                syncAdapter = new ToshowSyncAdapter(getApplicationContext(), true);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return syncAdapter.getSyncAdapterBinder();
    }
}
