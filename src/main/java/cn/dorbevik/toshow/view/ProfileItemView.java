/*
 * A row view that inflates item_profile into itself and shows an icon and a name taken from the
 * ProfileItemView styleable attributes. It also has a count label that stays hidden until setNum
 * or setTextNum is called.
 */
package cn.dorbevik.toshow.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dorbevik.toshow.R;

public class ProfileItemView extends LinearLayout {
    private Drawable icon;
    private String name;
    private TextView numView;

    /**
     * Without attributes, icon and name stay null, so the row shows no icon and no text.
     */
    public ProfileItemView(Context context) {
        super(context);
        initLayout();
    }

    public ProfileItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProfileItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Attributes are read by index: 0 is the icon drawable and 1 is the name. They must be
        // read before initLayout, which applies them.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ProfileItemView,
                defStyle, 0);
        icon = typedArray.getDrawable(0);
        name = typedArray.getString(1);
        typedArray.recycle();
        initLayout();
    }

    /**
     * Passes to the three-argument constructor; defStyleRes is not used.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ProfileItemView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        this(context, attrs, defStyle);
    }

    private void initLayout() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.item_profile, this, true);
        ImageView imageView = (ImageView) findViewById(R.id.icon);
        TextView textView = (TextView) findViewById(R.id.name);
        numView = (TextView) rootView.findViewById(R.id.num);
        numView.setVisibility(GONE);
        imageView.setImageDrawable(icon);
        textView.setText(name);
    }

    /**
     * Both setters overwrite the count text and show the label. Nothing in this view hides it
     * again.
     */
    public void setNum(int num) {
        numView.setText(String.valueOf(num));
        numView.setVisibility(VISIBLE);
    }
    public void setTextNum(String count) {
        numView.setText(count);
        numView.setVisibility(VISIBLE);
    }
}
