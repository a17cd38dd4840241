// Stand-in for Google's FlexboxLayout (com.google.android.flexbox): the app only adds, removes and
// hides children, so it hands on to the served apmem FlowLayout, which wraps them into lines.
package com.google.android.flexbox;

import android.content.Context;
import android.util.AttributeSet;

import org.apmem.tools.layouts.FlowLayout;

public class FlexboxLayout extends FlowLayout {

    public FlexboxLayout(Context context) {
        super(context);
    }

    public FlexboxLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
