/*
 * A tappable "see more" footer for a topic section. setTopic stores the topic id and name and
 * shows the look-more string followed by the name. A tap opens the topic's full list for an id of
 * zero or more, and the hot works screen for a negative id.
 */
package cn.dorbevik.toshow.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.mainui.HotWorkActivity;
import cn.dorbevik.toshow.mainui.TopicListMoreActivity;

public class TopicMoreView extends LinearLayout implements View.OnClickListener {
    private int topicId;
    private String topicName;
    private TextView textView;

    public TopicMoreView(Context context) {
        super(context);
        initViews();
    }

    public TopicMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public TopicMoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TopicMoreView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_topicpage_bottom, this, true);
        this.textView = (TextView) findViewById(R.id.text);
        setOnClickListener(this);
    }

    public void setTopic(int topicId, String topicName) {
        this.topicId = topicId;
        this.topicName = topicName;
        // The name is appended straight after the resource string, so any spacing must come from
        // the string or from the name.
        textView.setText(getResources().getString(R.string.lookmore).concat(topicName));
    }

    @Override
    public void onClick(View view) {
        // For example, setTopic(-1, name) makes the footer open HotWorkActivity, while setTopic(5,
        // name) opens the list for topic 5 with that name.
        if (topicId>=0) {
            TopicListMoreActivity.start(getContext(), topicId, topicName);
        } else {
            getContext().startActivity(new Intent(getContext(), HotWorkActivity.class));
        }
    }
}
