// Stand-in for the picture picker's Picker (io.valuesfeng.picker). Starts ImageSelectActivity,
// whose result carries the picked pictures' content URIs under
// ImageSelectActivity.EXTRA_RESULT_SELECTION.
package io.valuesfeng.picker;

import android.content.Intent;
import android.support.v4.app.Fragment;

import io.valuesfeng.picker.engine.GlideEngine;
import io.valuesfeng.picker.engine.LoadEngine;

public final class Picker {
    private final Fragment fragment;
    private int count = 1;
    private boolean enableCamera;
    private LoadEngine engine;

    private Picker(Fragment fragment) {
        this.fragment = fragment;
    }

    public static Picker from(Fragment fragment) {
        return new Picker(fragment);
    }

    /** The most pictures that can be picked. */
    public Picker count(int count) {
        if (count < 1) {
            throw new IllegalArgumentException("count must be at least 1");
        }
        this.count = count;
        return this;
    }

    public Picker enableCamera(boolean enableCamera) {
        this.enableCamera = enableCamera;
        return this;
    }

    public Picker setEngine(LoadEngine engine) {
        this.engine = engine;
        return this;
    }

    public void forResult(int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), ImageSelectActivity.class);
        intent.putExtra(ImageSelectActivity.EXTRA_COUNT, count);
        // This stub's ImageSelectActivity ignores this flag, so no camera entry appears, unlike
        // the library.
        intent.putExtra(ImageSelectActivity.EXTRA_ENABLE_CAMERA, enableCamera);
        intent.putExtra(ImageSelectActivity.EXTRA_ENGINE, engine != null ? engine : new GlideEngine());
        fragment.startActivityForResult(intent, requestCode);
    }
}
