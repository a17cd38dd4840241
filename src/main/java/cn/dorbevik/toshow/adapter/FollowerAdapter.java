package cn.dorbevik.toshow.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.dorbevik.toshow.model.work2.UserProfile;
import cn.dorbevik.toshow.view.FriendCardView;

public class FollowerAdapter extends BaseListAdapter<UserProfile> {

    public FollowerAdapter(Context context) {
        super(context);
    }

    /**
     * One view type, so a recycled view is always a FriendCardView and is rebound to the current
     * UserProfile.
     */
    @Override
    View getItemView(int position, View v, ViewGroup parent) {
        FriendCardView view;
        UserProfile userProfile = items.get(position);
        if (v == null) {
            view = new FriendCardView(context);
        } else {
            view = (FriendCardView) v;
        }
        view.setModel(userProfile);
        return view;
    }
}
