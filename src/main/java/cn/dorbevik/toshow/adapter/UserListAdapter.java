/*
 * Lists UserProfile items as FriendCardView rows, reusing recycled cards, binding each to its item
 * and calling showTime on every card after the bind.
 */
package cn.dorbevik.toshow.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.dorbevik.toshow.model.work2.UserProfile;
import cn.dorbevik.toshow.view.FriendCardView;

public class UserListAdapter extends BaseListAdapter<UserProfile> {

    public UserListAdapter(Context context) {
        super(context);
    }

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
        view.showTime();
        return view;
    }
}
