/*
 * Saves and loads JSON strings as files named by key under a "workjson" folder of the storage
 * directory. getInstance builds a new object on each call, so the files are the only shared state.
 * Writes run on a new thread and skip any non-empty file, while reads run on the caller's thread,
 * so a read soon after a write may find no file or partial text.
 */
package cn.dorbevik.toshow.paint;

import android.content.Context;
import android.text.TextUtils;

import cn.dorbevik.toshow.util.StorageUtils;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Stores work JSON metadata as individual files on disk,
 * one file per key in a "workjson" subfolder of the storage directory.
 */
public class WorkJsonStorage {

    private String storageDir;

    public static WorkJsonStorage getInstance(Context context) {
        return new WorkJsonStorage(context);
    }

    private WorkJsonStorage(Context context) {
        storageDir = StorageUtils.getStorageDir(context) + "workjson" + File.separator;
    }

    public void writeJson(String file, final String s) {
        // An empty key or empty content is ignored.
        if (TextUtils.isEmpty(file) || TextUtils.isEmpty(s)) return;
        final File f = new File(storageDir + file);
        if (!f.getParentFile().exists()) { f.getParentFile().mkdirs(); }
        // Only missing or empty files are written, so this method never replaces a stored value.
        if (!f.exists() || f.length() <= 0) {
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    FileWriter fw = null;
                    try {
                        // false truncates the file instead of appending.
                        fw = new FileWriter(f, false);
                        fw.write(s);
                        fw.flush();
                    } catch (IOException e) { e.printStackTrace(); }
                    finally {
                        if (fw != null) {
                            try { fw.close(); } catch (Exception e) { e.printStackTrace(); }
                        }
                    }
                }
            }.start();
        }
    }

    public String readJson(String file) {
        File f = new File(storageDir + file);
        // Returns null for an empty key or a missing file.
        if (TextUtils.isEmpty(file) || !f.exists())  return null;

        StringBuilder sb = new StringBuilder();
        FileReader fr = null;
        try {
            fr = new FileReader(f);
            char[] cbuf = new char[1024];
            int n;
            while ((n = fr.read(cbuf)) != -1) {
                sb.append(cbuf, 0, n);
            }
        } catch (IOException e) {
            // On a read error the text read so far is returned, possibly an empty string.
            e.printStackTrace();
        } finally {
            if (fr != null) {
                try { fr.close(); } catch (Exception e) { e.printStackTrace(); }
            }
        }
        return sb.toString();
    }
}
