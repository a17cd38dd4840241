/*
 * Shows the base list's UserModel entries as FanItemView rows, reusing the recycled view when one
 * is passed in.
 */
package cn.dorbevik.toshow.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.dorbevik.toshow.model.profile.UserModel;
import cn.dorbevik.toshow.view.FanItemView;

public class ProfileListAdapter extends BaseListAdapter {

    public ProfileListAdapter(Context context) {
        super(context);
    }

    @Override
    public Object getItem(int position) {
        return getModel(position);
    }

    @Override
    View getItemView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = new FanItemView(context);
        }
        ((FanItemView) convertView).setModel(getModel(position));
        return convertView;
    }

    public UserModel getModel(int position) {
        // Throws ClassCastException if the base list holds anything other than a UserModel at this
        // position.
        return (UserModel) super.getItem(position);
    }
}
