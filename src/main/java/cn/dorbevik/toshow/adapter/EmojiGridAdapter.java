/*
 * Raw-typed list adapter that shows each item as a FanItemView bound to the item cast to
 * UserSummary. getItem goes through getModel, so any item that is not a UserSummary throws
 * ClassCastException.
 */
package cn.dorbevik.toshow.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.dorbevik.toshow.model.profile.UserSummary;
import cn.dorbevik.toshow.view.FanItemView;

public class EmojiGridAdapter extends BaseListAdapter {

    @Override
    public Object getItem(int position) {
        return getModel(position);
    }

    public EmojiGridAdapter(Context context) {
        super(context);
    }

    @Override
    View getItemView(int position, View v, ViewGroup parent) {
        FanItemView view;
        if (v == null) {
            view = new FanItemView(context);
        } else {
            // A recycled view can only be a FanItemView, since this adapter creates no other kind.
            view = (FanItemView) v;
        }
        view.setModel(getModel(position));
        return view;
    }

    public UserSummary getModel(int position) {
        return (UserSummary) super.getItem(position);
    }
}
