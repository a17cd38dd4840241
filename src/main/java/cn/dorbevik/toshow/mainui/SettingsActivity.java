/*
 * Runs the settings screen, a TitleActivity whose rows are found in initViews and all routed to
 * one onClick that switches on the view id. Most rows just start another activity, while clear
 * cache, invite and check update do more work. Clearing deletes two directories on a background
 * AsyncTask, then refreshes the size shown on the row. Inviting offers a list of share targets and
 * sends a title, text, logo and link through the social share library. Checking for updates stores
 * the returned info in latestUpdate, which showUpdateDialog later hands to the progress dialog.
 */
package cn.dorbevik.toshow.mainui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.api.DraftApi;
import cn.dorbevik.toshow.callback2.ApiError;
import cn.dorbevik.toshow.callback2.ResultHandler;
import cn.dorbevik.toshow.model.update.UpdateResponse;
import cn.dorbevik.toshow.util.StorageUtils;
import cn.dorbevik.toshow.util.ToastUtils;
import cn.dorbevik.toshow.view.DialogUtils;
import cn.dorbevik.toshow.view.SettingItemView;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.ShareContent;

import java.io.File;
import java.lang.ref.WeakReference;

public class SettingsActivity extends TitleActivity implements
        View.OnClickListener {
    /**
     * Placed into the shared invite content as its target URL.
     */
    private static final String PLAY_STORE_URL = "http://a.app.qq.com/o/simple.jsp?pkgname=cn.dorbevik.toshow";
    private static final String INVITE_ACTION = "cn.dorbevik.toshow.invite";

    View accountView;
    View messagePushView;
    SettingItemView clearCacheView;
    View inviteView;
    View blockListView;
    View rateView;
    View aboutView;
    View agreementView;
    View checkUpdateView;

    private DraftApi settingsModel;
    /**
     * Holds the update found by the last successful check. It stays null until one is found, and
     * showUpdateDialog passes whatever is stored here.
     */
    private UpdateResponse.UpdateInfo latestUpdate;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.settings);
        settingsModel = new DraftApi();
        // initViews looks rows up with findViewById, so it depends on the content view being in
        // place once super.onCreate has returned.
        initViews();
    }

    private void initViews() {
        accountView = findViewById(R.id.account);
        accountView.setOnClickListener(this);
        messagePushView = findViewById(R.id.message_push);
        messagePushView.setOnClickListener(this);
        clearCacheView = (SettingItemView) findViewById(R.id.clear_cache);
        clearCacheView.setOnClickListener(this);
        // Shows the current cache size as soon as the row is found.
        refreshCacheSize();

        inviteView = findViewById(R.id.invite_friend);
        inviteView.setOnClickListener(this);
        blockListView = findViewById(R.id.block_list);
        blockListView.setOnClickListener(this);
        agreementView = findViewById(R.id.agreement);
        agreementView.setOnClickListener(this);
        rateView = findViewById(R.id.rate);
        rateView.setOnClickListener(this);
        aboutView = findViewById(R.id.about);
        aboutView.setOnClickListener(this);
        checkUpdateView = findViewById(R.id.check_update);
        checkUpdateView.setOnClickListener(this);
    }

    /**
     * Recomputes the row's right-hand text from the app cache directory only, which is why it runs
     * again after clearing.
     */
    private void refreshCacheSize() {
        clearCacheView.setRightText(StorageUtils.getDirSize(this.getCacheDir()));
    }

    @Override
    View createContentView() {
        // Supplies this screen's layout to TitleActivity, inflated without a parent.
        return getLayoutInflater().inflate(R.layout.activity_settings, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Opens the progress dialog only when both codes match; any other request or result is
        // left to the base class call above.
        if (requestCode == 32
                && resultCode == 33) {
            showUpdateDialog();
        }
    }

    private void showUpdateDialog() {
        UpdateProgressDialog.start(this, latestUpdate);
    }

    @Override
    void onLeftClick() {
        this.finish();
    }

    /**
     * Clearing starts only from the positive button; the negative button just closes the dialog.
     */
    private void showClearCacheDialog() {

        AlertDialog.Builder builder = DialogUtils.createBuilderWithResId(this, R.string.clear_cache_hint);
        builder.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                new ClearCacheTask(SettingsActivity.this).execute();
            }
        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.show();
    }

    /**
     * Static, holding the activity weakly so the task doesn't keep a closed activity alive; each
     * step checks that the activity still exists.
     */
    private static class ClearCacheTask extends AsyncTask<Void, Void, Void> {

        private WeakReference<SettingsActivity> activityRef;

        public ClearCacheTask(SettingsActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        protected Void doInBackground(Void... params) {
            SettingsActivity activity = activityRef.get();
            if (activity != null) {
                // Deletes both the app cache directory and the directory at
                // StorageUtils.getStoragePath off the main thread; refreshCacheSize later measures
                // only the first.
                StorageUtils.deleteDir(activity.getCacheDir());
                StorageUtils.deleteDir(new File(StorageUtils.getStoragePath(activity)));
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Runs on the main thread after the deletion finishes, so the toast and the row update
            // happen there.
            onCacheCleared(result);
        }

        protected void onCacheCleared(Void result) {
            super.onPostExecute(result);
            SettingsActivity activity = activityRef.get();
            if (activity != null) {
                ToastUtils.show(activity, activity.getString(R.string.clear_cache_success));
                activity.refreshCacheSize();
            }
        }
    }


    private void showInviteDialog() {
        AlertDialog.Builder builder = DialogUtils.createBuilder(this);
        builder.setItems(R.array.invite_selection, new ShareDialogListener(
                this));
        builder.show();
    }

    /**
     * Static with a weak activity reference so the dialog's listener doesn't hold the activity; a
     * new ShareContent is built on each click.
     */
    private static class ShareDialogListener implements DialogInterface.OnClickListener {

        private WeakReference<SettingsActivity> activityRef;
        ShareContent shareContent;
        String shareTitle;
        String shareSubtitle;
        com.umeng.socialize.media.UMImage shareMedia;
        String shareUrl;

        public ShareDialogListener(SettingsActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        /**
         * Writes into shareContent, so the caller must create it first; on every call the fields
         * are filled from resources and the fixed link.
         */
        private void prepareShareContent(Activity activity) {
            Resources res = activity.getResources();
            shareMedia = new com.umeng.socialize.media.UMImage(
                    activity, R.mipmap.toshow_logo);
            shareTitle = res.getString(R.string.invite_title);
            shareSubtitle = res.getString(R.string.share_subtitle);
            shareUrl = PLAY_STORE_URL;
            shareContent.mMedia = shareMedia;
            shareContent.mText = shareSubtitle;
            shareContent.mTitle = shareTitle;
            shareContent.mTargetUrl = shareUrl;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            SettingsActivity activity = activityRef.get();
            if (activity != null) {
                // Created before prepareShareContent, which fills its fields and would fail on a
                // null object.
                shareContent = new ShareContent();
                prepareShareContent(activity);
                // which is the tapped index in the invite_selection array: 0 shares through
                // WEIXIN, 1 through QQ, and any other index does nothing.
                switch (which) {
                    case 0:
                        new ShareAction(
                                activity)
                                .setPlatform(com.umeng.socialize.bean.SHARE_MEDIA.WEIXIN)
                                .setShareContent(shareContent)
                                .share();
                        break;

                    case 1:
                        new ShareAction(
                                activity)
                                .setPlatform(com.umeng.socialize.bean.SHARE_MEDIA.QQ)
                                .setShareContent(shareContent)
                                .share();
                        break;

                    default:
                        break;
                }
            }
        }
    }

    void openMarket() {
        // Builds a market details URI for this app's own package name.
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

        startActivity(goToMarket);
    }

    void openAbout() {

        Intent aboutIntent = new Intent(this, AboutActivity.class);
        startActivity(aboutIntent);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Each row's id picks its action; ids not listed fall to default and do nothing.
        switch (v.getId()) {
            case R.id.block_list:
                intent = new Intent(this, BlockListActivity.class);
                startActivity(intent);
                break;
            case R.id.account:
                intent = new Intent(this, AccountActivity.class);
                startActivity(intent);
                break;
            case R.id.message_push:
                startActivity(new Intent(this, PushActivity.class));
                break;
            case R.id.clear_cache:
                showClearCacheDialog();
                break;
            case R.id.invite_friend:
                showInviteDialog();
                break;
            case R.id.rate:
                openMarket();
                break;

            case R.id.agreement:
                openAgreement();
                break;
            case R.id.about:
                openAbout();
                break;
            case R.id.check_update:
                checkUpdate();
                break;
            default:
                break;
        }
    }

    private void checkUpdate() {

        settingsModel.checkUpdate(new ResultHandler<UpdateResponse>() {

            @Override
            protected void onSuccess(UpdateResponse data) {
                // A null result shows the update_latest toast and leaves latestUpdate as it was.
                if (data.getResult() == null) {
                    ToastUtils.show(SettingsActivity.this, getString(R.string.update_latest));
                } else {
                    // Stored before the dialog opens so that showUpdateDialog can use it from
                    // onActivityResult; the message formats the version name and description into
                    // update_log.
                    latestUpdate = data.getResult();
                    UpdateDialog.start(SettingsActivity.this,
                            String.format(getString(R.string.update_log),
                                    latestUpdate.getVersionName(), latestUpdate
                                            .getDescription()),
                            R.string.update_title, R.string.update_confirm);
                }

            }

            @Override
            protected void onError(ApiError e) {
                // Errors are passed to onApiError rather than shown here.
                SettingsActivity.this.onApiError(e);
            }
        });
    }

    private void openAgreement() {
        Intent intent = new Intent(this,
                WebViewActivity.class);
        // Passes the agreement page address to WebViewActivity under the webUrl extra.
        intent.putExtra("webUrl", "https://www.showcase.example/agreement.html");
        startActivity(intent);
    }
}
