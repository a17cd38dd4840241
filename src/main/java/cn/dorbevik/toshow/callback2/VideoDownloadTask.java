/*
 * An AsyncTask that downloads a video from params[0] into the app's download directory as
 * <name>.mp4, then checks the file against the MD5 in params[1]. onPreExecute resolves the
 * directory and calls onStart on the UI thread before the background work begins. doInBackground
 * streams the body and publishes the running byte count, which onProgressUpdate pairs with the
 * Content-Length. The boolean result reaches DownloadCallback as onSuccess or onFailure, and a
 * cancelled task reports onCancel instead.
 */
package cn.dorbevik.toshow.callback2;

import android.content.Context;
import android.os.AsyncTask;

import cn.dorbevik.toshow.util.StorageUtils;

import com.tencent.weibo.sdk.android.component.sso.tools.MD5Tools;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class VideoDownloadTask extends AsyncTask<String, Integer, Boolean> {

    private Context context;
    private DownloadCallback listener;
    /**
     * Holds the reply's Content-Length, or -1 when the server sends none; it is written on the
     * worker thread and read in onProgressUpdate.
     */
    private long totalBytes;
    /**
     * Set in onPreExecute, so it is ready before doInBackground reads it.
     */
    private String saveDir;

    public VideoDownloadTask(final Context context, DownloadCallback listener) {
        this.context = context;
        this.listener = listener;

    }

    @Override
    protected void onPreExecute() {
        saveDir = StorageUtils.getDownloadDir(context);
        listener.onStart();
    }

    @Override
    protected Boolean doInBackground(final String... params) {

        OutputStream output = null;
        InputStream input = null;
        File file = null;
        HttpURLConnection connection = null;
        try {
            // params must hold the url at index 0 and the expected MD5 hex string at index 1.
            URL url = new URL(params[0]);
            connection = (HttpURLConnection) url
                    .openConnection();
            // Only the connect timeout is set; reads have no explicit timeout.
            connection.setConnectTimeout(10000);
            connection.connect();

            input = connection.getInputStream();
            String path = url.getPath();
            // The name is the last path segment without its extension, so /v/abc.mov gives abc. A
            // segment with no dot makes substring throw; the catch below logs it, file stays null,
            // and the task returns false.
            String prefixName = path.substring(path.lastIndexOf("/") + 1, path.lastIndexOf(".")) ;
            // The name always ends in .mp4, and FileOutputStream overwrites any earlier file with
            // the same name.
            file = new File(saveDir, prefixName + ".mp4");
            output = new FileOutputStream(file);

            totalBytes = connection.getContentLength();
            // With a 256-byte buffer, progress is published after each read of at most 256 bytes;
            // after three full reads it publishes 768.
            byte[] buffer = new byte[256];
            int bytesRead = 0;
            // Held in an int, which wraps once the count passes 2,147,483,647 bytes.
            int localBytes = 0;
            while (((bytesRead = input.read(buffer)) != -1)) {
                output.write(buffer, 0, bytesRead);
                localBytes += bytesRead;
                publishProgress(localBytes);
                output.flush();
                if (isCancelled()) {
                    // The listener is told in onCancelled on the UI thread.
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // output is closed before input; a failing close is logged, and the connection is
            // still disconnected afterwards.
            try {
                if (output != null)
                    output.close();
                if (input != null)
                    input.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (connection != null)
                connection.disconnect();
        }
        try {
            // file is still null when the failure happened before the file was created.
            if (file == null) {
                return false;
            }
            if (file.exists()) {
                // The hex digest is compared with params[1] ignoring case; a partial file left by
                // a break or a cancel fails this check and is deleted.
                String md5 = MD5Tools.getFileMD5(file);
                if (!md5.equalsIgnoreCase(params[1])) {
                    // A mismatched file is deleted right away.
                    file.delete();
                    return false;
                }
            } else {
                return false;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    @Override
    protected void onProgressUpdate(final Integer... values) {
        // values[0] is the byte count published by the loop, and totalBytes may be -1 when the
        // size is unknown.
        listener.onProgress(values[0], totalBytes);
    }

    @Override
    protected void onPostExecute(final Boolean result) {
        // AsyncTask runs this only for a task that was not cancelled; a cancelled task goes to
        // onCancelled instead.
        finishDownload(result);
    }

    @Override
    protected void onCancelled() {
        listener.onCancel();
    }

    /**
     * isCancelled is checked first so that a cancel takes precedence over the result; otherwise
     * true means the file exists and matched the MD5.
     */
    protected void finishDownload(final Boolean result) {
        if (isCancelled()) {
            listener.onCancel();
        } else if (result) {
            listener.onSuccess();
        } else {
            listener.onFailure();
        }
    }

    /**
     * Every callback runs on the UI thread: onStart first, onProgress during the download, then
     * one of onSuccess, onFailure or onCancel.
     */
    public interface DownloadCallback {
        void onStart();

        void onProgress(long currentBytes, long totalBytes);

        void onSuccess();

        void onFailure();

        void onCancel();
    }
}
