/*
 * Supplies the four tabs of a profile screen to a ViewPager, all for one user id. The tabs are
 * moments, works, topics and collections, in that order. getItem maps a page index to the fragment
 * instance stored for it.
 */
package cn.dorbevik.toshow.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.dorbevik.toshow.mainui.ProfileCollFragment;
import cn.dorbevik.toshow.mainui.ProfileMomentsFragment;
import cn.dorbevik.toshow.mainui.ProfileTopicFragment;
import cn.dorbevik.toshow.mainui.ProfileWorkFragment;

/**
 * Each adapter instance holds its own four fragments, built in the constructor.
 * The second argument of newInstance matches the page position.
 */
public class ProfilePagerAdapter extends FragmentPagerAdapter {
    private ProfileMomentsFragment momentsFragment;
    private ProfileWorkFragment workFragment;
    private ProfileTopicFragment topicFragment;
    private ProfileCollFragment collFragment;

    public ProfilePagerAdapter(FragmentManager fragmentManager, int userId) {
        super(fragmentManager);
        momentsFragment =
                ProfileMomentsFragment.newInstance(userId, 0);
        workFragment =
                ProfileWorkFragment.newInstance(userId, 1);
        topicFragment =
                ProfileTopicFragment.newInstance(userId, 2);
        collFragment =
                ProfileCollFragment.newInstance(userId, 3);
    }

    /**
     * FragmentPagerAdapter calls this only when its fragment manager has no fragment for the page
     * yet. These stored instances are therefore the ones used on first attach.
     */
    @Override
    public Fragment getItem(int position) {
        // Any index outside 0 to 3 falls through the switch and returns null.
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = momentsFragment;
                break;
            case 1:
                fragment = workFragment;
                break;
            case 2:
                fragment = topicFragment;
                break;
            case 3:
                fragment = collFragment;
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // Must equal the number of switch cases in getItem.
        return 4;
    }
}
