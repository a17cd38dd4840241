// Stand-in for the picture picker's ImageSelectActivity (io.valuesfeng.picker).
// Small working replacement: lists the pictures that MediaStore knows on the device's storage,
// newest first, lets the user tick up to the count, and returns their content URIs as an
// ArrayList<Uri> extra under EXTRA_RESULT_SELECTION. Taking a new photo is not offered.
package io.valuesfeng.picker;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import io.valuesfeng.picker.engine.GlideEngine;
import io.valuesfeng.picker.engine.LoadEngine;

public class ImageSelectActivity extends Activity {
    /** EXTRA_RESULT_SELECTION: the picked pictures, an ArrayList<Uri>. */
    public static final String EXTRA_RESULT_SELECTION = "io.valuesfeng.picker.EXTRA_RESULT_SELECTION";
    static final String EXTRA_COUNT = "io.valuesfeng.picker.EXTRA_COUNT";
    /**
     * This stub never reads this extra, so the flag that Picker sends has no effect here; the
     * library's picker offers taking a photo when the flag is true.
     */
    static final String EXTRA_ENABLE_CAMERA = "io.valuesfeng.picker.EXTRA_ENABLE_CAMERA";
    static final String EXTRA_ENGINE = "io.valuesfeng.picker.EXTRA_ENGINE";

    private final List<Uri> pictures = new ArrayList<Uri>();
    private final ArrayList<Uri> selection = new ArrayList<Uri>();
    private int maxCount;
    private LoadEngine engine;
    private Button done;
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        maxCount = Math.max(1, getIntent().getIntExtra(EXTRA_COUNT, 1));
        engine = (LoadEngine) getIntent().getSerializableExtra(EXTRA_ENGINE);
        if (engine == null) {
            engine = new GlideEngine();
        }
        if (savedInstanceState != null) {
            ArrayList<Uri> kept = savedInstanceState.getParcelableArrayList(EXTRA_RESULT_SELECTION);
            if (kept != null) {
                selection.addAll(kept);
            }
        }
        loadPictures();

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        final int cell = getResources().getDisplayMetrics().widthPixels / 3;
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return pictures.size();
            }

            @Override
            public Object getItem(int position) {
                return pictures.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(ImageSelectActivity.this);
                view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, cell));
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Uri picture = pictures.get(position);
                boolean picked = selection.contains(picture);
                int pad = picked ? cell / 12 : 0;
                view.setPadding(pad, pad, pad, pad);
                view.setBackgroundColor(picked ? Color.rgb(0x21, 0x96, 0xF3) : Color.TRANSPARENT);
                view.setAlpha(picked ? 0.7f : 1f);
                engine.displayImage(picture, view);
                return view;
            }
        };
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                toggle(pictures.get(position));
            }
        });
        root.addView(grid, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));

        done = new Button(this);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithSelection();
            }
        });
        root.addView(done, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        updateDone();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList(EXTRA_RESULT_SELECTION, selection);
    }

    /** Ticks or unticks a picture; no more than the count can be ticked. */
    void toggle(Uri picture) {
        if (selection.contains(picture)) {
            selection.remove(picture);
        } else if (selection.size() < maxCount) {
            selection.add(picture);
        }
        adapter.notifyDataSetChanged();
        updateDone();
    }

    void finishWithSelection() {
        Intent data = new Intent();
        data.putParcelableArrayListExtra(EXTRA_RESULT_SELECTION, new ArrayList<Uri>(selection));
        setResult(RESULT_OK, data);
        finish();
    }

    private void updateDone() {
        done.setText(getString(android.R.string.ok) + " (" + selection.size() + "/" + maxCount + ")");
        done.setEnabled(!selection.isEmpty());
    }

    private void loadPictures() {
        Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(images, new String[]{MediaStore.Images.Media._ID},
                    null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                pictures.add(ContentUris.withAppendedId(images, cursor.getLong(0)));
            }
        } catch (SecurityException e) {
            // no permission to read the storage: nothing to list
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
