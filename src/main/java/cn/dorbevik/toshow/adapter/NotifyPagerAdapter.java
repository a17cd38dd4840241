package cn.dorbevik.toshow.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import cn.dorbevik.toshow.mainui.NotifyMsgFragment;
import cn.dorbevik.toshow.mainui.NotifySessionFragment;
import cn.dorbevik.toshow.model.message.UnreadCounts;

import java.util.ArrayList;
import java.util.List;

/**
 * Two tabs. Position 0 is the message fragment and position 1 is the session fragment. Both report
 * counts through the TabListener.
 */
public class NotifyPagerAdapter extends FragmentPagerAdapter {
    private List<String> titles = new ArrayList<>();

    private FragmentManager fragmentManager;
    private TabListener listener;

    public NotifyPagerAdapter(FragmentManager fragmentManager, TabListener listener) {
        super(fragmentManager);
        this.fragmentManager = fragmentManager;
        this.listener = listener;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;

        switch (position) {
            case 0:
                NotifyMsgFragment msgFragment = NotifyMsgFragment.newInstance();
                msgFragment.setCountListener(listener);
                fragment = msgFragment;
                break;
            case 1:
                NotifySessionFragment sessionFragment = NotifySessionFragment.newInstance();
                sessionFragment.setListener(listener);
                fragment = sessionFragment;
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return 2;
    }


    public interface TabListener {
        void onTabChanged(int type, int cnt);
    }

    /**
     * Only acts once at least two tags are recorded. getCount() - 2 is index 0, the tag of the
     * first page instantiated.
     */
    public void updateMessages(UnreadCounts data) {
        if (titles.size() >= getCount()) {
            Fragment fragment = fragmentManager.findFragmentByTag(titles.get(getCount() - 2));
            if (fragment != null && fragment instanceof NotifyMsgFragment) {
                ((NotifyMsgFragment) fragment).setMsgCount(data);
            }
        }
    }

    /**
     * getCount() - 1 is index 1, the tag recorded by the second instantiateItem call.
     */
    public void refreshSessions() {
        if (titles.size() >= getCount()) {
            Fragment fragment = fragmentManager.findFragmentByTag(titles.get(getCount() - 1));
            if (fragment != null && fragment instanceof NotifySessionFragment) {
                ((NotifySessionFragment) fragment).reloadFirstPage();
            }
        }
    }

    /**
     * Same format FragmentPagerAdapter uses for its fragment tags. For example, container id 5 and
     * item id 1 give "android:switcher:5:1".
     */
    private static String makeFragmentTag(int viewPagerId, long id) {
        return "android:switcher:" + viewPagerId + ":" + id;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The tag is recorded before the fragment is created or reattached. It lets the update
        // methods find live fragments through the FragmentManager.
        titles.add(makeFragmentTag(container.getId(), getItemId(position)));
        return super.instantiateItem(container, position);
    }
}
