/*
 * Hosts a single PaintingFragment under the tag "paintfragment" and builds it from the launch
 * intent's extras. The start overloads open a blank canvas, a draft chosen by its timestamp, or a
 * topic with its JSON URL. Back with an empty back stack asks the fragment to confirm exit instead
 * of closing the screen.
 */
package cn.dorbevik.toshow.mainui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import cn.dorbevik.toshow.R;

import java.util.ArrayList;

public class PaintActivity extends BaseActivity {
    public static final String EXTRA_MODEL = "model";
    /**
     * Values for EXTRA_MODEL; MODE_0 is used when the extra is absent.
     */
    public static final int MODE_0 = 0;
    public static final int MODE_1 = 1;
    public static final int MODE_2 = 2;
    public static final String EXTRA_TOPIC_ID = "topicId";
    public static final String EXTRA_TOPIC_TITLE = "topictitle";
    public static final String EXTRA_COLLECTIONS = "collections";
    public static final String EXTRA_JSON_URL = "JsonUrl";
    public static final String EXTRA_DRAFT_TIMESTAMP = "drafttimestamp";
    public static final String EXTRA_WORK_CACHE_ID = "workCacheId";
    private PaintingFragment paintFragment;


    public static void start(Context context) {
        Intent intent = new Intent(context, PaintActivity.class);
        context.startActivity(intent);
    }

    /**
     * Reopens the draft identified by its timestamp.
     */
    public static void start(Context context, long timestamp) {
        Intent intent = new Intent(context, PaintActivity.class);
        intent.putExtra(EXTRA_DRAFT_TIMESTAMP, timestamp);
        context.startActivity(intent);
    }

    /**
     * Starts painting for a topic, passing its id, its title and a JSON URL.
     */
    public static void start(Context context, int topicId, String topicTitle, String JsonUrl) {
        Intent intent = new Intent(context, PaintActivity.class);
        intent.putExtra(EXTRA_TOPIC_ID, topicId);
        intent.putExtra(EXTRA_TOPIC_TITLE, topicTitle);
        intent.putExtra(EXTRA_JSON_URL, JsonUrl);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        // After recreation the fragment manager has restored the tagged fragment, so it is reused
        // and nothing is added, which avoids a second copy; if none is found, a new one is built
        // from the intent as on first launch.
        if (savedInstanceState != null) {
            paintFragment = (PaintingFragment) getSupportFragmentManager().findFragmentByTag("paintfragment");
            if (paintFragment != null) {
                return;
            }
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Intent intent = getIntent();
        // Missing extras default to null, 0 or MODE_0. None of the start methods here set
        // collections, mode or work cache id, so callers that need them fill the intent directly.
        String topictitle = intent.getStringExtra(EXTRA_TOPIC_TITLE);
        int topicId = intent.getIntExtra(EXTRA_TOPIC_ID, 0);
        ArrayList<String> collections = intent.getStringArrayListExtra(EXTRA_COLLECTIONS);
        String jsonUrl = intent.getStringExtra(EXTRA_JSON_URL);
        long timestamp = intent.getLongExtra(EXTRA_DRAFT_TIMESTAMP, 0);
        int mode = intent.getIntExtra(EXTRA_MODEL, MODE_0);
        int workCacheId = intent.getIntExtra(EXTRA_WORK_CACHE_ID, 0);
        paintFragment = PaintingFragment.newInstance(topictitle, topicId, collections, jsonUrl, workCacheId, timestamp, mode);
        transaction.add(R.id.content_fl, paintFragment, "paintfragment").commit();
    }

    @Override
    public void onBackPressed() {
        // With nothing on the back stack, back asks the painting fragment to confirm exit instead
        // of finishing; the field holds the fragment found or added in onCreate.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            Fragment paintingFragment = getSupportFragmentManager().findFragmentByTag("paintfragment");
            if (paintingFragment != null && paintingFragment instanceof PaintingFragment) {
                paintFragment.confirmExit();
            }
        } else {
            super.onBackPressed();
        }

    }

}
