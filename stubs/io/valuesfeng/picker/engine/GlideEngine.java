// Stand-in for the picture picker's GlideEngine (io.valuesfeng.picker.engine): loads thumbnails
// with the served Glide 3.
package io.valuesfeng.picker.engine;

import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class GlideEngine implements LoadEngine {

    public GlideEngine() {
    }

    @Override
    public void displayImage(Uri uri, ImageView imageView) {
        Glide.with(imageView.getContext()).load(uri).centerCrop().into(imageView);
    }
}
