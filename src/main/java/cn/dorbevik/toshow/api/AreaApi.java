/*
 * Loads the area list by parsing the JSON in the raw resource R.raw.area with Gson on a background
 * AsyncTask, then hands the list to an AreaCallback. loadAreas starts a fresh AreaLoadTask. Its
 * doInBackground runs readAreas off the main thread, and its onPostExecute calls the callback on
 * the main thread.
 */
package cn.dorbevik.toshow.api;

import android.content.Context;
import android.os.AsyncTask;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.model.area.AreaInfo;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.List;

public class AreaApi extends BaseApi {
    private Context context;


    public AreaApi(Context context) {
        this.context = context;
    }

    public void loadAreas(AreaCallback<List<AreaInfo>> callback) {
        AreaLoadTask task = new AreaLoadTask(callback);
        // A new task is built on every call because an AsyncTask instance can run only once; the
        // stored context arrives in the task as appContexts[0].
        task.execute(context);
    }

    private static List<AreaInfo> readAreas(Context appContext) {
        InputStream ins = appContext.getResources().openRawResource(R.raw.area);
        com.google.gson.Gson gson = new com.google.gson.Gson();
        // The TypeToken captures List<AreaInfo> so that Gson builds AreaInfo elements rather than
        // generic maps.
        Type type = new com.google.gson.reflect.TypeToken<List<AreaInfo>>() {
        }.getType();

        com.google.gson.stream.JsonReader reader = new com.google.gson.stream.JsonReader(new InputStreamReader(ins));
        try {
            // Any parse exception leaves readAreas uncaught, because the try block only has a
            // finally.
            return gson.fromJson(reader, type);
        } finally {
            try {
                // Closing the JsonReader also closes the InputStreamReader and the resource stream
                // under it, on both success and failure.
                reader.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static class AreaLoadTask extends AsyncTask<Context, Void, List<AreaInfo>> {
        private AreaCallback<List<AreaInfo>> callback;
        public AreaLoadTask(AreaCallback<List<AreaInfo>> callback) {
            this.callback = callback;
        }

        @Override
        protected List<AreaInfo> doInBackground(Context... appContexts) {
            return readAreas(appContexts);
        }

        @Override
        protected void onPostExecute(List<AreaInfo> areaInfos) {
            deliverAreas(areaInfos);
        }

        protected List<AreaInfo> readAreas(Context... appContexts) {
            return AreaApi.readAreas(appContexts[0]);
        }

        protected void deliverAreas(List<AreaInfo> areaInfos) {
            super.onPostExecute(areaInfos);
            callback.onResult(areaInfos);
        }
    }

    public static interface AreaCallback<T> {
        public void onResult(T areas);
    }

}
