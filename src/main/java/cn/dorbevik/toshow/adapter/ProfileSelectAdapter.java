/*
 * Passes each clicked WorkModel straight to the listener given at construction, keeping no
 * selection state of its own; row handling comes from ProfileItemAdapter2.
 */
package cn.dorbevik.toshow.adapter;

import android.content.Context;

import cn.dorbevik.toshow.model.profile.WorkModel;

public class ProfileSelectAdapter extends ProfileItemAdapter2 {

    private OnProfileSelectedListener listener;

    public ProfileSelectAdapter(Context context, OnProfileSelectedListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    void onItemClick(WorkModel profile) {
        listener.onProfileSelected(profile);
    }

    public interface OnProfileSelectedListener {
        void onProfileSelected(WorkModel profile);
    }
}
