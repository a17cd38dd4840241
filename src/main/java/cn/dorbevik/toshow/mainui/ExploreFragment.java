/*
 * Builds the explore tab as two pages under two titles, handing the titles and a two-page adapter
 * to TabsFragment's createTabs.
 */
package cn.dorbevik.toshow.mainui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.dorbevik.toshow.R;

/**
 * 发现: the square (hot works, new works, top users) and the topic page with its banners, under
 * two titles.
 */
public class ExploreFragment extends TabsFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createTabs(inflater, container, R.string.recommend, R.string.topic,
                new FragmentPagerAdapter(getChildFragmentManager()) {
                    @Override
                    public Fragment getItem(int position) {
                        // Position 0 is the square; every other position, which with getCount 2
                        // can only be 1, is the topic list.
                        return position == 0 ? new SquareFragment() : new BannerListFragment();
                    }

                    @Override
                    public int getCount() {
                        return 2;
                    }
                });
    }
}
