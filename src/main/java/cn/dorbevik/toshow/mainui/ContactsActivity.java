/*
 * Shows a MobileListFragment for a list of mobile numbers supplied by the caller. start packs the
 * list into the Intent under MOBILES_KEY, and onCreate reads it back and hands it to the fragment
 * on a fresh start.
 */
package cn.dorbevik.toshow.mainui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.dorbevik.toshow.R;

import java.util.ArrayList;

/**
 * 通讯录
 */
public class ContactsActivity extends TitleActivity {

    /**
     * Shared by start and onCreate; both must use the same key.
     */
    private static final String MOBILES_KEY = "mobiles";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.contacts_friend);
        setContentPadding(0);

        ArrayList<String> mobiles = getIntent().getStringArrayListExtra(MOBILES_KEY);

        // On recreation the restored fragment keeps its own arguments, so the list is passed only
        // when the fragment is first added.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.content_layout, MobileListFragment.newInstance(mobiles)).commit();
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

    public static void start(Context context, ArrayList<String> mobiles){
        Intent intent = new Intent(context, ContactsActivity.class);
        intent.putExtra(MOBILES_KEY, mobiles);
        context.startActivity(intent);
    }
}
