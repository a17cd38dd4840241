/*
 * Pages through work detail fragments, one per id in the given list. It sits between those
 * fragments and an outer playback listener, passing each play state change straight on.
 */
package cn.dorbevik.toshow.adapter;

import android.support.v4.app.Fragment;

import cn.dorbevik.toshow.mainui.WorkDetailFragment2;
import cn.dorbevik.toshow.view.WorkDetailView;

import java.util.ArrayList;

public class WorkPagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter implements WorkDetailView.PlaybackListener {

    private WorkDetailView.PlaybackListener listener;
    private ArrayList<Integer> ids;

    public WorkPagerAdapter(android.support.v4.app.FragmentManager fm, ArrayList<Integer> ids, WorkDetailView.PlaybackListener listener) {
        super(fm);
        this.ids = new ArrayList<Integer>();
        // Keeps the caller's list itself, so the empty list made just before is discarded; a null
        // list gives a count of 0.
        this.ids = ids;
        this.listener = listener;
    }

    @Override
    public Fragment getItem(int position) {
        return WorkDetailFragment2.newInstance(ids.get(position), this);
    }

    @Override
    public int getCount() {
        return ids == null ? 0 : ids.size();
    }

    @Override
    public void onPlayStateChanged(boolean playable) {
        listener.onPlayStateChanged(playable);
    }
}
