package cn.dorbevik.toshow.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

/**
 * Folders and files of the app. Folder names returned as String end with the separator, so a
 * file name can be appended to them.
 */
public class StorageUtils {

    /**
     * The public folder where saved pictures and videos go (DCIM/ToShow), or null while the
     * shared storage is not mounted.
     */
    public static String getStorageDir() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return null;
        }
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "ToShow");
        return dirPath(dir);
    }

    public static String getGalleryDir() {
        return getStorageDir();
    }

    /** The app's own storage, which Settings empties together with the cache. */
    public static String getStoragePath(Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath();
    }

    public static String getStorageDir(Context context) {
        return dirPath(new File(getStoragePath(context)));
    }

    /** Downloaded videos of works: the download folder, where VideoDownloadTask writes them. */
    public static String getVideoCacheDir(Context context) {
        return getDownloadDir(context);
    }

    public static String getVideoDir(Context context) {
        return getVideoCacheDir(context);
    }

    /** Other downloads (app updates, videos to share). */
    public static String getDownloadDir(Context context) {
        return dirPath(new File(getStoragePath(context), "download"));
    }

    /** Total size of the files under dir, e.g. "0B", "12.5KB", "3.2MB". */
    public static String getDirSize(File dir) {
        double size = sizeOf(dir);
        if (size < 1024) {
            return (long) size + "B";
        } else if (size < 1024 * 1024) {
            return String.format(Locale.US, "%.1fKB", size / 1024);
        }
        return String.format(Locale.US, "%.1fMB", size / (1024 * 1024));
    }

    /** The file path behind a file: or content: uri of a picture, or null. */
    public static String getPathFromUri(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndexOrThrow(projection[0])) : null;
        } finally {
            cursor.close();
        }
    }

    /** The bytes of a picture file as Base64 text (no line breaks), or null if it can't be read. */
    public static String encodeImage(String path) {
        try (InputStream in = new FileInputStream(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out);
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Copies a file, making the target's folder when needed; false if that fails. */
    public static boolean copyFile(String from, String to) {
        File target = new File(to);
        if (target.getParentFile() != null) {
            target.getParentFile().mkdirs();
        }
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(target)) {
            copy(in, out);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Deletes a folder with everything in it. */
    public static void deleteDir(File dir) {
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
        dir.delete();
    }

    private static long sizeOf(File file) {
        File[] children = file.listFiles();
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += sizeOf(child);
        }
        return size;
    }

    private static String dirPath(File dir) {
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }
}
