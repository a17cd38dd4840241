/*
 * Downloads one URL to a local file on an AsyncTask worker thread and reports to a
 * DownloadListener on the UI thread. The listener gets onPrepare first, onProgress for each chunk
 * read, and then onSuccess, onFailure or onCancel. A download counts as successful only when the
 * saved file's MD5 equals the expected hash. totalBytes is written on the worker thread and read
 * in onProgressUpdate.
 */
package cn.dorbevik.toshow.callback2;

import android.content.Context;
import android.os.AsyncTask;

import com.tencent.weibo.sdk.android.component.sso.tools.MD5Tools;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * @Description 用于下载文件的异步任务
 */
public class FileDownloadTask extends AsyncTask<String, Integer, Boolean> {

    private Context context;
    private DownloadListener listener;
    /**
     * Taken from Content-Length once connected. It is -1 when the server sends no length, and 0
     * before the connection opens.
     */
    private long totalBytes;

    public FileDownloadTask(Context context, DownloadListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        listener.onPrepare();
    }

    /**
     * params must hold, in order, the URL, the target directory, the file name and the expected
     * MD5 hex string. With fewer than four, indexing throws before any download starts.
     */
    @Override
    protected Boolean doInBackground(String... params) {
        String downloadUrl = params[0];
        String filePath = params[1];
        String fileName = params[2];
        String md5Value = params[3];

        InputStream input = null;
        OutputStream output = null;
        File file = null;
        HttpURLConnection connection = null;
        try {
            URL url = new URL(downloadUrl);
            connection = (HttpURLConnection)url.openConnection();
            // Only connecting is limited to 10 s. No read timeout is set here, so a stalled stream
            // waits on the connection's default.
            connection.setConnectTimeout(10000);
            connection.connect();
            input = connection.getInputStream();

            // An existing file with this name is overwritten. If the directory is missing,
            // FileOutputStream throws, no file exists afterwards, and the task returns false.
            file = new File(filePath, fileName);
            output = new FileOutputStream(file);

            totalBytes = connection.getContentLength();

            byte[] b = new byte[256];
            long readBytes = 0;
            int length;
            while ((length = input.read(b)) != -1) {
                output.write(b, 0, length);
                readBytes += length;
                // The count is cumulative. With the 256-byte buffer, a 1 MB file publishes at
                // least 4096 updates, because a read can return fewer bytes than the buffer holds.
                publishProgress((int)readBytes);
                output.flush();

                // Cancellation is checked after each chunk. The listener is told in onCancelled
                // on the UI thread.
                if (isCancelled()) {
                    // Breaking out leaves a partial file. The MD5 check below then normally fails
                    // and deletes it.
                    break;
                }
            }

            connection.disconnect();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs after success, error or cancellation, so the file handle is closed before the
            // MD5 pass reads the file.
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

        // the downloaded file counts only when its MD5 matches
        try {
            if (file != null && file.exists()) {
                // If md5Value is null, equalsIgnoreCase returns false and the file is deleted.
                String md5Result = MD5Tools.getFileMD5(file);
                if (md5Result.equalsIgnoreCase(md5Value)) {
                    return true;
                }
                // A mismatched file is deleted right away.
                file.delete();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        return false;
    }

    @Override
    protected void onCancelled() {
        listener.onCancel();
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        // values[0] is the running total, not a delta. totalBytes can be -1 when the length is
        // unknown.
        listener.onProgress(values[0], totalBytes);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        if (isCancelled()) {
            listener.onCancel();
            return;
        }
        if (result) {
            listener.onSuccess();
        } else {
            listener.onFailure();
        }
    }

    /**
     * AsyncTask runs onPreExecute, onProgressUpdate, onPostExecute and onCancelled on the UI
     * thread, so every listener method is called there.
     */
    public interface DownloadListener {

        /**
         * 开始下载
         */
        void onPrepare();

        /**
         *
         * @param currentRead   已读Bytes数
         * @param totalBytes    总Bytes数
         */
        void onProgress(long currentRead, long totalBytes);

        /**
         * 下载完成
         */
        void onSuccess();

        /**
         * 下载失败
         */
        void onFailure();

        /**
         * 下载取消
         */
        void onCancel();
    }
}
