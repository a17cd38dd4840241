package cn.dorbevik.toshow.mainui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.dorbevik.toshow.R;

/**
 * Hosts LikesFragment for the work given as EXTRA_WORK_ID; opened from the work card's like button
 * by a long press.
 */
public class LikesActivity extends BaseActivity {
    public static final String EXTRA_WORK_ID = "workId";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        setTitle(R.string.like);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.content_fl, LikesFragment.newInstance(getIntent().getIntExtra(EXTRA_WORK_ID, 0))).commit();
        }
    }

    public static void start(Context context, int workId) {
        Intent intent = new Intent(context, LikesActivity.class);
        intent.putExtra(EXTRA_WORK_ID, workId);
        context.startActivity(intent);
    }
}
