/*
 * Shows one topic in a WorkDetailFragment under the title bar, with a right icon that opens the
 * share popup for that topic. start puts the topic id into the intent; onCreate reads it and
 * onRightClick reuses it.
 */
package cn.dorbevik.toshow.mainui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.share.TopicSharePopup;

public class TopicCollActivity extends TitleActivity {
    public static String EXTRA_TOPIC_ID = "TOPICID";
    private int topicId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRightIcon(R.drawable.three_white_dot);
        setContentPadding(0);
        // A missing extra gives topic id 0.
        topicId = getIntent().getIntExtra(EXTRA_TOPIC_ID, 0);
        setTitleText(getString(R.string.profile_topic));
        // The fragment is added only on first creation; after recreation the fragment manager
        // restores it, so no second copy is stacked.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.content_layout, WorkDetailFragment.newInstance(topicId)).commit();
        }
    }

    @Override
    View createContentView() {
        // Returning null leaves content_layout empty for the fragment added in onCreate.
        return null;
    }

    @Override
    void onLeftClick() {
        finish();
    }

    @Override
    protected void onRightClick() {
        TopicSharePopup.start(this, topicId);
    }

    public static void start(Context context, int id) {
        Intent intent = new Intent(context, TopicCollActivity.class);
        intent.putExtra(EXTRA_TOPIC_ID, id);
        context.startActivity(intent);
    }
}
