/*
 * Shows a TypedListFragment for one topic type, titled with text passed in by start. It inflates
 * activity_base as its content and adds the fragment into that layout's content_fl container.
 */
package cn.dorbevik.toshow.mainui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.dorbevik.toshow.R;

public class TopicListMoreActivity extends TitleActivity {
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_TITLE = "title";
    private int topicType;
    public static void start(Context context, int type, String title) {
        Intent intent = new Intent(context, TopicListMoreActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_TITLE, title);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topicType = getIntent().getIntExtra(EXTRA_TYPE, 0);
        // A missing title extra sets a null title.
        setTitleText(getIntent().getStringExtra(EXTRA_TITLE));
        setContentPadding(0);
        // Added only on first creation, since a restored activity gets the fragment back from the
        // fragment manager.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.content_fl, TypedListFragment.newInstance(topicType)).commit();
        }
    }

    @Override
    View createContentView() {
        // This layout must contain content_fl, because onCreate adds the fragment there after
        // super.onCreate has put this view into the frame.
        return getLayoutInflater().inflate(R.layout.activity_base, null);
    }

    @Override
    void onLeftClick() {
        finish();
    }

    @Override
    protected void onRightClick() {
        // Keeps the base no-op, so the right view does nothing here.
        super.onRightClick();
    }
}
