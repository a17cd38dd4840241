/*
 * Renders UserProfile entries from the base list adapter as FriendCardView rows, reusing a
 * recycled card when one is given.
 */
package cn.dorbevik.toshow.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.dorbevik.toshow.model.work2.UserProfile;
import cn.dorbevik.toshow.view.FriendCardView;

public class WidgetListAdapter extends BaseListAdapter<UserProfile> {
    public WidgetListAdapter(Context context) {
        super(context);
    }


    @Override
    View getItemView(int position, View view, ViewGroup viewGroup) {

        UserProfile userProfile = items.get(position);
        FriendCardView friendCardView;
        if (view == null) {
            friendCardView = new FriendCardView(context);
        } else {
            friendCardView = (FriendCardView) view;
        }
        friendCardView.setModel(userProfile);
        // Called on every bind, so each card, new or recycled, shows the distance.
        friendCardView.showDistance();
        return friendCardView;
    }
}
