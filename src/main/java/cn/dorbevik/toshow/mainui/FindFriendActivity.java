/*
 * Titled screen that shows NearbyFragment in content_fl with no content padding; the left title
 * button finishes it.
 */
package cn.dorbevik.toshow.mainui;

import android.os.Bundle;
import android.view.View;

import cn.dorbevik.toshow.R;

public class FindFriendActivity extends TitleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.find_friend);
        setContentPadding(0);
        // Adding only on first creation keeps a restored NearbyFragment from being stacked with a
        // new one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.content_fl, new NearbyFragment()).commit();
        }
    }

    @Override
    View createContentView() {
        return getLayoutInflater().inflate(R.layout.activity_base, null);
    }

    @Override
    void onLeftClick() {
        finish();
    }
}
