/*
 * Shows the base list's TopicItem entries as TopicItemView rows, each set to the large text size
 * before its model is bound.
 */
package cn.dorbevik.toshow.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.dorbevik.toshow.model.topic2.TopicItem;
import cn.dorbevik.toshow.view.TopicItemView;

public class TopicAdapter2 extends BaseListAdapter<TopicItem> {


    public TopicAdapter2(Context context) {
        super(context);
    }

    @Override
    View getItemView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = new TopicItemView(context);
        }
        ((TopicItemView) convertView).setLargeTextSize();
        ((TopicItemView) convertView).setModel(items.get(position));
        return convertView;
    }

}
