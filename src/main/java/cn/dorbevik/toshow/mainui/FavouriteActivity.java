/*
 * Shows the favourites list of the user stored in UserPreferences inside the titled layout from
 * TitleActivity, and the left title action closes the screen.
 */
package cn.dorbevik.toshow.mainui;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.prefs.UserPreferences;

public class FavouriteActivity extends TitleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.my_favourite);
    }

    @Override
    View createContentView() {
        View contentView = getLayoutInflater().inflate(R.layout.activity_favourite,null);
        // A fragment already in the container, as after recreation, is kept, so a fragment is
        // added only on first creation.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fragment_container,FavouriteFragment.newInstance(UserPreferences.getUid(this)));
            transaction.commit();
        }
        return contentView;
    }

    @Override
    void onLeftClick() {
        finish();
    }
}
