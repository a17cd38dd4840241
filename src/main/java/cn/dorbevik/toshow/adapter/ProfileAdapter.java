/*
 * Shows UserSummary items as FanFollowView rows, reusing a recycled view when one is given and
 * always rebinding it to the item at the requested position.
 */
package cn.dorbevik.toshow.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.dorbevik.toshow.model.profile.UserSummary;
import cn.dorbevik.toshow.view.FanFollowView;

public class ProfileAdapter extends BaseListAdapter<UserSummary> {

    public ProfileAdapter(Context context) {
        super(context);
    }

    @Override
    View getItemView(int position, View v, ViewGroup parent) {
        FanFollowView view;
        if (v == null) {
            view = new FanFollowView(context);
        } else {
            view = (FanFollowView) v;
        }
        view.setModel(items.get(position));
        return view;
    }
}
