/*
 * Two-tab pager of ProfileListFragment pages sharing one pageId. It records each page's fragment
 * tag as the page is instantiated, so that search keywords can later reach those fragments through
 * the FragmentManager.
 */
package cn.dorbevik.toshow.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import cn.dorbevik.toshow.mainui.ProfileListFragment;

public class TabPagerAdapter extends FragmentPagerAdapter {

	private FragmentManager fragmentManager;
    private int pageId;
    /**
     * Maps each tab position to the tag FragmentPagerAdapter gives that page's fragment, which is
     * what makes findFragmentByTag work below.
     */
    private SparseArray<String> fragmentTags;

	public TabPagerAdapter(FragmentManager fm, int pageId) {
		super(fm);
		this.fragmentTags = new SparseArray<String> (2);
		this.fragmentManager = fm;
        this.pageId = pageId;
	}
	
	/**
	 * Both tabs share pageId: tab 0 lists fans (type 1) and tab 1 follows (type 0), as
	 * FansActivity's TYPE_FANS and TYPE_FOLLOW name them; other positions yield null, which a count
	 * of 2 rules out.
	 */
	@Override
	public Fragment getItem(int position) {
		Fragment fragment = null;
		switch (position) {
	    case 0: {
            fragment = ProfileListFragment.newInstance(pageId, 1);
		    break;
        }
	    case 1: {
            fragment = ProfileListFragment.newInstance(pageId, 0);
		    break;
        }
	    }
        return fragment;
	}

	/**
	 * This always targets tab 1, whichever tab is showing, and does nothing until tab 1 has been
	 * instantiated and its tag stored.
	 */
	public void updateCurrentFragment(String keyword) {
		Fragment fragment = fragmentManager.findFragmentByTag(fragmentTags.get(1));
		if (fragment != null && fragment instanceof ProfileListFragment) {
			((ProfileListFragment) fragment).search(keyword);
		}
	}

	public void updatePreviousFragment(String keyword) {
		// A size above one means both tabs have recorded their tags.
		if (fragmentTags.size() > 1) {
			Fragment fragment = fragmentManager.findFragmentByTag(fragmentTags.get(0));
			if (fragment != null && fragment instanceof ProfileListFragment) {
				((ProfileListFragment) fragment).search(keyword);
			}
		}
	}
	
	@Override
	public int getCount() {
		return 2;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The tag is recorded before delegating to super; instantiating the same position again
		// replaces its entry.
		fragmentTags.append(position, makeFragmentTag(container.getId(), getItemId(position)));
		return super.instantiateItem(container, position);
	}
	
	/**
	 * This must match the "android:switcher:containerId:itemId" format that FragmentPagerAdapter
	 * uses; getItemId defaults to the position.
	 */
	private static String makeFragmentTag(int containerId, long id) {
		return "android:switcher:" + containerId + ":" + id;
	}

}
