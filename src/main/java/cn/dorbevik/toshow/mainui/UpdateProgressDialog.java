/*
 * Downloads an update package and hands it to the system installer, showing progress while the
 * download runs. start packs the version name, file URL and checksum into the intent; onCreate
 * reads them, takes the file name from the URL and runs a FileDownloadTask that reports through
 * the DownloadListener methods here. Success launches an install intent for the saved file,
 * failure shows a toast, and both, like cancel, close the screen. Back presses are ignored, so
 * only these callbacks end it.
 */
package cn.dorbevik.toshow.mainui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.callback2.FileDownloadTask;
import cn.dorbevik.toshow.model.update.UpdateResponse;
import cn.dorbevik.toshow.util.StorageUtils;
import cn.dorbevik.toshow.util.ToastUtils;

import java.io.File;

public class UpdateProgressDialog extends BaseDialog implements FileDownloadTask.DownloadListener {
    public static String EXTRA_VERSION_NAME = "version.name";
    public static String EXTRA_FILE_URL = "file.url";
    public static String EXTRA_FILE_MD5 = "file.md5";
    TextView messageText;
    ProgressBar progressBar;
    private FileDownloadTask downloadTask;
    private String fileUrl;
    private String fileMd5;
    private String downloadDir;
    private String fileName;
    /**
     * Replaced by the intent extra in onCreate.
     */
    private String versionName = "3.4.0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        versionName = intent.getStringExtra(EXTRA_VERSION_NAME);
        fileUrl = intent.getStringExtra(EXTRA_FILE_URL);
        fileMd5 = intent.getStringExtra(EXTRA_FILE_MD5);
        messageText = (TextView) ButterKnife.findById(this, R.id.update_text);
        progressBar = (ProgressBar) ButterKnife.findById(this, R.id.update_progress_bar);
        messageText.setText(getString(R.string.update_progress, versionName));
        // A max of 100 matches the percentage computed in onProgress.
        progressBar.setMax(100);
        downloadDir = StorageUtils.getDownloadDir(this);
        // Keeps everything after the last slash, e.g. "dl/pkg/app.apk" gives "app.apk"; with no
        // slash, lastIndexOf returns -1 and the whole string is kept.
        fileName = fileUrl.substring(fileUrl.lastIndexOf("/") + 1);
        downloadTask = new FileDownloadTask(this, this);
        // The task gets the URL, target directory, file name and checksum in that order.
        downloadTask.execute(fileUrl, downloadDir, fileName, fileMd5);
    }

    @Override
    protected View createContentView() {
        return getLayoutInflater().inflate(R.layout.dialog_update_progress, null);
    }

    @Override
    protected void onDismiss() {

    }

    @Override
    protected void onButtonClicked(View view) {

    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public void onPrepare() {

    }

    @Override
    public void onProgress(long downloaded, long total) {
        // The float cast keeps the division from truncating: 512 of 2048 bytes gives 0.25 × 100 =
        // 25.
        progressBar.setProgress((int) ((float) downloaded / total * 100));
    }

    @Override
    public void onSuccess() {
        // Rebuilds the path from the same directory and name that were passed to the task.
        File file = new File(downloadDir, fileName);
        Intent intent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
        intent.setData(Uri.fromFile(file));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void onFailure() {
        ToastUtils.show(this, getString(R.string.update_download_error));
        finish();
    }

    @Override
    public void onCancel() {
        finish();
    }

    public static void start(Context context, UpdateResponse.UpdateInfo info) {
        Intent intent = new Intent(context, UpdateProgressDialog.class);
        intent.putExtra(EXTRA_VERSION_NAME, info.getVersionName());
        intent.putExtra(EXTRA_FILE_URL, info.getUrl());
        intent.putExtra(EXTRA_FILE_MD5, info.getMd5());
        context.startActivity(intent);
    }
}
