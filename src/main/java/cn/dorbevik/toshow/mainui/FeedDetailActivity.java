/*
 * Full-screen host for FeedDetailFragment. start(Context,int) puts the feed id in the intent, and
 * onCreate reads it back.
 */
package cn.dorbevik.toshow.mainui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.dorbevik.toshow.R;

public class FeedDetailActivity extends BaseActivity {

    public static final String EXTRA_FEED_ID = "FeedId";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_base);

        // A missing extra gives id 0. The fragment is created on every onCreate but added only on
        // the first; after recreation the fragment manager restores the earlier instance.
        FeedDetailFragment fragment = FeedDetailFragment.newInstance(getIntent().getIntExtra(EXTRA_FEED_ID, 0));
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.content_fl, fragment).commit();
        }

    }

    public static void start(Context context, int feedId){
        Intent intent = new Intent(context, FeedDetailActivity.class);
        intent.putExtra(EXTRA_FEED_ID, feedId);
        context.startActivity(intent);
    }
}
