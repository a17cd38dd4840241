/*
 * A tag chip that shows a tag's text and, when tapped anywhere, opens PrivateCollActivity with
 * that tag and the stored uid. setTagText stores and displays the text, and setUid only stores the
 * id.
 */
package cn.dorbevik.toshow.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.mainui.PrivateCollActivity;

public class TagView extends LinearLayout implements View.OnClickListener {

    private String tagText;

    private TextView tagTextView;

    /**
     * Stays 0 if setUid is never called, and that 0 is what a tap then passes.
     */
    private int uid;

    public TagView(Context context) {
        super(context);
        init();
    }

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TagView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.item_collection_tag, this, true);
        tagTextView = (TextView) findViewById(R.id.tag_text);

        // The whole chip is the tap target, not just the text.
        setOnClickListener(this);
    }

    public void setTagText(String tagText) {
        this.tagText = tagText;
        tagTextView.setText(tagText);
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    @Override
    public void onClick(View v) {
        // Uses the stored tagText, which is null until setTagText has run.
        PrivateCollActivity.start(getContext(), tagText, uid);
    }
}
