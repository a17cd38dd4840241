/*
 * Fills each row of a liker list with a LikerView showing the user at that position.
 */
package cn.dorbevik.toshow.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.dorbevik.toshow.model.comment.CommentUser;
import cn.dorbevik.toshow.view.LikerView;

/**
 * The users who liked a work, one LikerView per row.
 */
public class LikerAdapter extends BaseListAdapter<CommentUser> {

    public LikerAdapter(Context context) {
        super(context);
    }

    @Override
    View getItemView(int position, View v, ViewGroup parent) {
        // A recycled row is reused as it is, because every row this adapter makes is a LikerView;
        // only a null convertView builds a new one.
        LikerView view = v == null ? new LikerView(context) : (LikerView) v;
        view.setModel(items.get(position));
        return view;
    }
}
