/*
 * Shows topics grouped, with a header row before each group and a footer row after it, all held in
 * the one base list. Each TopicItem's status doubles as the row kind: -1 marks a header, -2 a
 * footer and any positive value an ordinary topic. Header and footer rows carry no data of their
 * own and read the group id and name from the neighbouring topic.
 */
package cn.dorbevik.toshow.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.dorbevik.toshow.model.topic2.TopicItem;
import cn.dorbevik.toshow.model.collection.TopicGroup;
import cn.dorbevik.toshow.view.TopicListItemView;
import cn.dorbevik.toshow.view.TopicMoreView;
import cn.dorbevik.toshow.view.TopicTopView;

import java.util.List;

public class TopicListAdapter extends BaseListAdapter {
    private static final int TYPE_GROUP_HEADER = -1;
    private static final int TYPE_GROUP_FOOTER = -2;
    private static final int TYPE_ITEM = 1;

    public TopicListAdapter(Context context) {
        super(context);
    }

    @Override
    public void add(Object item) {
        addTopic((TopicItem) item);
    }

    @Override
    View getItemView(int position, View convertView, ViewGroup parent) {
        switch (getItemViewType(position)) {
            case TYPE_GROUP_HEADER:
                if (convertView == null) {
                    convertView = new TopicTopView(context);
                }
                ((TopicTopView) convertView).setTypeInfo(((TopicItem)getItem(position+1)).getStatus(),
                        ((TopicItem)getItem(position+1)).getRemark());
                break;
            case TYPE_GROUP_FOOTER:
                if (convertView == null) {
                    convertView = new TopicMoreView(context);
                }
                ((TopicMoreView) convertView).setTopic(((TopicItem)getItem(position-1)).getStatus(), ((TopicItem)getItem(position-1)).getRemark());
                break;
            case TYPE_ITEM:
                if (convertView == null) {
                    convertView = new TopicListItemView(context);
                }
                ((TopicListItemView) convertView).setModel((TopicItem) getItem(position));
        }
        return convertView;
    }

    public void setGroups(List<TopicGroup> groups) {
        // Appends to the current list without clearing it; groups with no topics add no rows.
        for(int i = 0, len = groups.size(); i < len; i ++) {
            List<TopicItem> topics = groups.get(i).getTopicList();
            int count = topics.size();
            if(count > 0) {
                items.add(new TopicItem(TYPE_GROUP_HEADER));
                for (int j = 0; j < count; j++) {
                    // Overwrites each topic's status with its group id and its remark with the
                    // group name; the group id must be positive for the row to count as a topic.
                    topics.get(j).setStatus(groups.get(i).getGroupId());
                    topics.get(j).setRemark(groups.get(i).getGroupName());
                    items.add(topics.get(j));
                }
                items.add(new TopicItem(TYPE_GROUP_FOOTER));
            }
        }
        // drop the footer after the last group
        if (!items.isEmpty()) {
            items.remove(items.size() - 1);
        }
        notifyDataSetChanged();
    }

    public void addTopic(TopicItem topic) {
    }

    @Override
    public void addAll(List list) {
        for(int i = 0, count = list.size(); i < count; i ++) {
            ((TopicItem)list.get(i)).setStatus(1);
        }
        items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        position = ((TopicItem)getItem(position)).getStatus();
        // Example: status 7 gives TYPE_ITEM, while -1 and -2 are returned unchanged as the header
        // and footer types.
        return position > 0 ? TYPE_ITEM : position;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }
}
