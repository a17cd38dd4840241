/*
 * Shows a section title for the topic page as an icon next to a word. The layout is inflated once
 * in each constructor, and setTypeInfo then swaps both the icon and the text according to a
 * numeric type.
 */
package cn.dorbevik.toshow.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dorbevik.toshow.R;

public class TopicTopView extends LinearLayout {

    private ImageView imageView;
    private TextView textView;

    public TopicTopView(Context context) {
        super(context);
        initViews();
    }

    public TopicTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public TopicTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TopicTopView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    /**
     * Initialize views.
     */
    private void initViews() {
        // Inflating with this view as root and attach set to true puts the layout's views inside
        // this LinearLayout, so the ids below are looked up in it.
        LayoutInflater.from(getContext()).inflate(R.layout.view_topicpage_top, this, true);
        imageView = (ImageView) findViewById(R.id.image);
        textView = (TextView) findViewById(R.id.text);
    }

    /**
     * No constants for the type codes are declared in this class, so callers pass the raw numbers
     * 1, 2 or 3.
     */
    public void setTypeInfo(int type, String word) {
        // Types 1, 2 and 3 pick the recommend, hot and recent icons. Any other type leaves both
        // views unchanged. An empty or null word clears the text.
        switch (type) {
            case 1:
                textView.setText(word);
                imageView.setImageResource(R.drawable.recommend_recomment);
                break;
            case 2:
                textView.setText(word);
                imageView.setImageResource(R.drawable.recommend_hot);
                break;
            case 3:
                textView.setText(word);
                imageView.setImageResource(R.drawable.recommend_recent);
                break;
        }
    }
}
