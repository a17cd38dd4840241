/*
 * Titled screen that shows a TopicPickFragment in content_layout with zero content padding.
 */
package cn.dorbevik.toshow.mainui;

import android.os.Bundle;
import android.view.View;

import cn.dorbevik.toshow.R;

/**
 * 选择活动
 */
public class ChooseTopicActivity extends TitleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.choose_topic);
        setContentPadding(0);
        // Adds the fragment only on a fresh start, since after recreation the fragment manager
        // restores it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.content_layout, TopicPickFragment.newInstance()).commit();
        }
    }

    @Override
    View createContentView() {
        // Returns null because the fragment supplies all the content.
        return null;
    }

    @Override
    void onLeftClick() {
        finish();
    }

}
