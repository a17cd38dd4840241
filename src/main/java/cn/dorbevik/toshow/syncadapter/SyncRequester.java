/*
 * Asks the platform to run an immediate, user-initiated sync for an account named after the stored
 * nickname. requestSync builds the extras bundle and skips the request when no nickname is stored.
 * Otherwise it gets the account through getAccount, which registers the account with the account
 * manager before it is passed to ContentResolver.
 */
package cn.dorbevik.toshow.syncadapter;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import cn.dorbevik.toshow.prefs.UserPreferences;

public class SyncRequester {
    private Context context;


    public SyncRequester(Context context) {
        this.context = context;
    }

    public void requestSync() {
        Bundle settingBundle = new Bundle();
        settingBundle.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
        settingBundle.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);

        // An empty or missing nickname means no account can be named, so no sync is requested at
        // all.
        if (!TextUtils.isEmpty(UserPreferences.getNickname(context))) {
            ContentResolver.requestSync(
                    getAccount(context),
                    "cn.dorbevik.toshow.syncadapter.provider",
                    settingBundle);
        }
    }

    private Account getAccount(Context context) {
        Account account = new Account(UserPreferences.getNickname(context), "toshow.com");

        AccountManager accountManager = (AccountManager) context.getSystemService(context.ACCOUNT_SERVICE);
        // addAccountExplicitly returns false when the account already exists or cannot be added.
        // The result is ignored, so the same Account object is returned in both cases.
        if(accountManager.addAccountExplicitly(account, null, null)) {

        }
        return account;
    }

}
