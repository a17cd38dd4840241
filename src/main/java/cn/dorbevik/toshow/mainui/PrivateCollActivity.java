/*
 * Shows one private collection, identified by the name and uid passed to start, inside a
 * PrivateCollFragment. The right icon opens a share popup for the same collection, and the left
 * button just closes the screen.
 */
package cn.dorbevik.toshow.mainui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.share.CollectionSharePopup;

public class PrivateCollActivity extends TitleActivity {
    private int collectionUid;
    private String collectionName;

    public static void start(Context context, String collectionName, int uid) {
        Intent intent = new Intent(context, PrivateCollActivity.class);
        intent.putExtra("collectionName", collectionName);
        intent.putExtra("uid", uid);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.private_coll);
        setRightIcon(R.drawable.three_white_dot);
        setContentPadding(0);
        Intent intent = getIntent();
        collectionName = intent.getStringExtra("collectionName");
        collectionUid = intent.getIntExtra("uid", 0);
        // Added only on first creation, because after recreation the restored fragment is already
        // present.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.content_layout, PrivateCollFragment.newInstance(collectionName, collectionUid)).commit();
        }
    }

    @Override
    View createContentView() {
        return null;
    }

    @Override
    void onLeftClick() {
        finish();
    }

    @Override
    protected void onRightClick() {
        // Shares the same collection name and uid the screen was started with.
        CollectionSharePopup.start(this, collectionName, collectionUid);
    }
}
