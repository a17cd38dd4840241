// Stand-in for the picture picker's Picker (io.valuesfeng.picker), under the name the app uses:
// a(Fragment) = from, a(int) = count, a(boolean) = enableCamera, a(LoadEngine) = setEngine,
// b(int) = forResult. Starts ImageSelectActivity, whose result carries the picked pictures'
// content URIs under ImageSelectActivity.u.
package io.valuesfeng.picker;

import android.content.Intent;
import android.support.v4.app.Fragment;

import io.valuesfeng.picker.engine.GlideEngine;
import io.valuesfeng.picker.engine.LoadEngine;

public final class c_2 {
    private final Fragment fragment;
    private int count = 1;
    private boolean enableCamera;
    private LoadEngine engine;

    private c_2(Fragment fragment) {
        this.fragment = fragment;
    }

    /** from */
    public static c_2 a(Fragment fragment) {
        return new c_2(fragment);
    }

    /** count: the most pictures that can be picked. */
    public c_2 a(int count) {
        if (count < 1) {
            throw new IllegalArgumentException("count must be at least 1");
        }
        this.count = count;
        return this;
    }

    /** enableCamera */
    public c_2 a(boolean enableCamera) {
        this.enableCamera = enableCamera;
        return this;
    }

    /** setEngine */
    public c_2 a(LoadEngine engine) {
        this.engine = engine;
        return this;
    }

    /** forResult */
    public void b(int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), ImageSelectActivity.class);
        intent.putExtra(ImageSelectActivity.EXTRA_COUNT, count);
        intent.putExtra(ImageSelectActivity.EXTRA_ENABLE_CAMERA, enableCamera);
        intent.putExtra(ImageSelectActivity.EXTRA_ENGINE, engine != null ? engine : new GlideEngine());
        fragment.startActivityForResult(intent, requestCode);
    }
}
