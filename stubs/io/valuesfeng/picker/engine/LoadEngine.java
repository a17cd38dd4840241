// Stand-in for the picture picker's image-loading engine type (io.valuesfeng.picker.engine):
// how ImageSelectActivity shows a picture's thumbnail.
package io.valuesfeng.picker.engine;

import android.net.Uri;
import android.widget.ImageView;

import java.io.Serializable;

public interface LoadEngine extends Serializable {
    void displayImage(Uri uri, ImageView imageView);
}
