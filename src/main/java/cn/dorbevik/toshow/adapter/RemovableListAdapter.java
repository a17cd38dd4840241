/*
 * Lists User entries as BlockItemView rows and acts as their remove listener. A row's remove
 * request comes back through onRemove and deletes every entry with that user id. Both addItems and
 * clearItems refresh the list.
 */
package cn.dorbevik.toshow.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.dorbevik.toshow.model.blacklist.User;
import cn.dorbevik.toshow.view.BlockItemView;

import java.util.ArrayList;
import java.util.List;

public class RemovableListAdapter extends BaseAdapter implements BlockItemView.RemoveListener {
    private List<User> items;
    private Context context;

    public RemovableListAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
    }

    public void addItems(List<User> models) {
        items.addAll(models);
        notifyDataSetChanged();
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Scans for all matches, not just the first; for example ids [5, 7, 5] with id 5 leave [7].
     */
    public void removeById(int id) {
        for (int i = 0; i < items.size(); i++) {
            if (id == items.get(i).getUserId()) {
                items.remove(i);
                notifyDataSetChanged();
                // Stepping back means the element that slid into slot i after the removal is
                // checked too, not skipped.
                i--;
            }
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getModel(position);
    }

    public User getModel(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        User model = getModel(position);

        BlockItemView v;
        if (convertView == null) {
            v = new BlockItemView(context);
        } else {
            v = (BlockItemView) convertView;
        }
        v.setModel(model);
        // Setting itself here is what connects a row's remove action to removeById.
        v.setRemoveListener(this);

        return v;
    }

    @Override
    public void onRemove(int id) {
        removeById(id);
    }
}
