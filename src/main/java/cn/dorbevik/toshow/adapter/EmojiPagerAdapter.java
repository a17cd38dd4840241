/*
 * Supplies three pager pages, each an EmjoyFragment created from its page index and given the
 * shared emoji selection listener.
 */
package cn.dorbevik.toshow.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.dorbevik.toshow.mainui.EmjoyFragment;

public class EmojiPagerAdapter extends FragmentPagerAdapter {

    private EmjoyFragment.OnEmojiSelectedListener listener;

    public EmojiPagerAdapter(FragmentManager fm, EmjoyFragment.OnEmojiSelectedListener listener) {
        super(fm);
        this.listener = listener;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls getItem only when the FragmentManager has no fragment for
        // this page yet; a fragment it restores on its own does not pass through here.
        EmjoyFragment fragment = EmjoyFragment.newInstance(position);
        fragment.setOnEmojiSelectedListener(listener);
        return fragment;
    }

    @Override
    public int getCount() {
        return 3;
    }
}
