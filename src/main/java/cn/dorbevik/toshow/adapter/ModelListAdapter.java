/*
 * Holds ActionFeedItem entries for a list and renders each one with a MessageDetailView, reusing
 * the recycled view when there is one. addModels appends a page and redraws. clear empties the
 * list without redrawing, so the next addModels call is what refreshes the widget.
 */
package cn.dorbevik.toshow.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.dorbevik.toshow.model.message.ActionFeedItem;
import cn.dorbevik.toshow.view.MessageDetailView;

import java.util.ArrayList;
import java.util.List;

public class ModelListAdapter extends BaseAdapter {
    private List<ActionFeedItem> models;
    private Context context;

    public ModelListAdapter(Context context) {
        this.context = context;
        models = new ArrayList<>();
    }

    public void addModels(List<ActionFeedItem> items) {
        // A null page is ignored and causes no redraw.
        if (items != null) {
            this.models.addAll(items);
            notifyDataSetChanged();
        }
    }

    public void clear() {
        models.clear();
    }

    public ActionFeedItem getModel(int position) {
        return models.get(position);
    }

    @Override
    public int getCount() {
        return models.size();
    }

    @Override
    public Object getItem(int i) {
        return getModel(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are just positions, so an entry's id changes when entries before it are added or
        // removed.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ActionFeedItem model = getModel(i);
        MessageDetailView detailView = null;
        if (view == null) {
            detailView = new MessageDetailView(context);
        } else {
            detailView = (MessageDetailView) view;
        }
        detailView.setModel(model);
        return detailView;
    }
}
