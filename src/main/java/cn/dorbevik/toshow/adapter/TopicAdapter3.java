/*
 * Shows TopicItem entries as TopicItemView rows, building each new view with the flag true and
 * rebinding recycled rows to the item at their position.
 */
package cn.dorbevik.toshow.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.dorbevik.toshow.model.topic2.TopicItem;
import cn.dorbevik.toshow.view.TopicItemView;

public class TopicAdapter3 extends BaseListAdapter<TopicItem> {

    public TopicAdapter3(Context context) {
        super(context);
    }

    @Override
    View getItemView(int position, View v, ViewGroup parent) {
        TopicItemView view;
        if (v == null) {
            view = new TopicItemView(context, true);
        } else {
            view = (TopicItemView) v;
        }
        view.setModel(items.get(position));
        return view;
    }
}
