/*
 * Renders TopicItem entries as TopicItemView rows and gives each row view the listener passed in
 * at construction. addTopics appends and redraws, and clear empties the list without a redraw.
 * getView rebinds a recycled view to the topic at its position.
 */
package cn.dorbevik.toshow.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.dorbevik.toshow.model.topic2.TopicItem;
import cn.dorbevik.toshow.view.TopicItemView;

import java.util.ArrayList;
import java.util.List;

public class TopicAdapter extends BaseAdapter {
    private List<TopicItem> topics;
    private Context context;
    private TopicClickListener listener;

    public TopicAdapter(Context context, TopicClickListener listener) {
        this.context = context;
        this.listener = listener;
        topics = new ArrayList<>();
    }

    public void addTopics(List<TopicItem> items) {
        // A null list throws here, because addAll needs a collection.
        topics.addAll(items);
        notifyDataSetChanged();
    }

    public void clear() {
        topics.clear();
    }

    public TopicItem getTopic(int position) {
        return topics.get(position);
    }

    @Override
    public int getCount() {
        return topics.size();
    }

    @Override
    public Object getItem(int i) {
        return getTopic(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        TopicItem topicItem = topics.get(i);
        TopicItemView topicItemView;
        if (view == null) {
            // The listener is set only when a row view is first built. A recycled view keeps the
            // one it already holds, which is the same adapter listener.
            topicItemView = new TopicItemView(context);
            topicItemView.setListener(listener);
        } else {
            topicItemView = (TopicItemView) view;
        }
        topicItemView.setModel(topicItem);
        return topicItemView;
    }

    public interface TopicClickListener {
        void onTopicClick(int position);
    }
}
