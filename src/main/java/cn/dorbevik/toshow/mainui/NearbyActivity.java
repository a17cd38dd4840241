/*
 * Hosts a LocationListFragment under the title bar and forwards the options of a MorePopup to it.
 * The three popup options set filters 0, 1 and 2 on the fragment, and the refresh option reloads
 * its adapter.
 */
package cn.dorbevik.toshow.mainui;

import android.os.Bundle;
import android.view.View;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.view.MorePopup;

public class NearbyActivity extends TitleActivity implements
        MorePopup.MorePopupListener {

    private LocationListFragment nearbyFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.nearbyfriend);
        setContentPadding(0);
        setRightIcon(R.drawable.profile_more);
        // On recreation the fragment manager has already restored the fragment, so it is looked up
        // instead of being added a second time.
        if (savedInstanceState == null) {
            nearbyFragment = new LocationListFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.content_layout, nearbyFragment).commit();
        } else {
            nearbyFragment = (LocationListFragment) getSupportFragmentManager().findFragmentById(R.id.content_layout);
        }
    }

    @Override
    View createContentView() {
        // Returns no view; the fragment added into content_layout supplies the content.
        return null;
    }

    @Override
    void onLeftClick() {
        finish();
    }

    @Override
    protected void onRightClick() {
        super.onRightClick();
        MorePopup popup = new MorePopup(this);
        // The popup is anchored to frameLayout and receives its listener after it is shown.
        popup.show(frameLayout);
        popup.setListener(this);
    }

    @Override
    public void onOptionOne() {
        if(nearbyFragment != null) {
            nearbyFragment.onFilterSelected(0);
        }
    }

    @Override
    public void onOptionTwo() {
        if(nearbyFragment != null) {
            nearbyFragment.onFilterSelected(1);

        }
    }

    @Override
    public void onOptionThree() {
        if(nearbyFragment != null) {
            nearbyFragment.onFilterSelected(2);

        }
    }

    @Override
    public void onRefreshRequested() {
        if(nearbyFragment != null) {
            nearbyFragment.reloadAdapter();

        }
    }

}
