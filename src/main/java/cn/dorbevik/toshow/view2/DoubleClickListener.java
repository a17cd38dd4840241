/*
 * Receives either a double click or a single click on a view.
 */
package cn.dorbevik.toshow.view2;

import android.view.View;

public interface DoubleClickListener {
    void onDoubleClick(View v);
    void onSingleClick(View v);
}
