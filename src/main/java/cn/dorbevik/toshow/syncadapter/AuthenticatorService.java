package cn.dorbevik.toshow.syncadapter;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * An bound Service that instantiates the authenticator
 * when started.
 */
public class AuthenticatorService extends Service {

    // Instance field that stores the authenticator object
    private Authenticator authenticator;
    @Override
    public void onCreate() {
        // Create a new authenticator object
        authenticator = new Authenticator(this);
    }
    /*
     * When the system binds to this Service to make the RPC call
     * return the authenticator's IBinder.
     */
    @Override
    public IBinder onBind(Intent intent) {
        // The system always calls onCreate before onBind, so the authenticator is already set by
        // the time its binder is returned here.
        return authenticator.getIBinder();
    }
}
