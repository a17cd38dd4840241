/*
 * Lists Work entries as WorkPageView pages that can switch into story mode for selection. The
 * editable flag is fixed at construction and is passed only when a new view is built. The
 * selecting flag, the shared listener and the row's position are applied on every bind.
 */
package cn.dorbevik.toshow.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.dorbevik.toshow.model.work.Work;
import cn.dorbevik.toshow.view.WorkPageView;

import java.util.ArrayList;
import java.util.List;

public class WorkItemAdapter extends BaseAdapter {

    private List<Work> items;
    private Context context;
    public static final int LIMIT = 10;
    private boolean editable = false;
    private boolean selecting = false;

    private ItemActionListener listener;

    public WorkItemAdapter(Context context, boolean editable) {
        this.context = context;
        items = new ArrayList<>();
        this.editable = editable;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    public Work getItemAt(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Work model = items.get(position);

        WorkPageView v;
        if (convertView == null) {
            v = new WorkPageView(context, editable);
        } else {
            v = (WorkPageView) convertView;
        }

        if (selecting) {
            // enableSelection and disableSelection do not refresh, so a mode change reaches rows
            // only as they are bound again, for example after notifyDataSetChanged.
            v.enableStoryMode();
        } else {
            v.disableStoryMode();
        }
        v.setModel(model);
        // May be null if setListener has not been called yet.
        v.setListener(listener);
        v.setPosition(position);

        return v;
    }

    public void addItems(List<Work> model) {
        items.addAll(model);
        notifyDataSetChanged();
    }

    public void clearItems() {
        // Does not refresh the list.
        items.clear();
    }

    public List<Work> getItems() {
        // Returns the live backing list, so changes made through it are not followed by a refresh.
        return items;
    }

    public void setListener(ItemActionListener listener) {
        this.listener = listener;
    }

    public void enableSelection() {
        selecting = true;
    }

    public void disableSelection() {
        selecting = false;
    }

    public interface ItemActionListener {
        void onLikeClick(int position);

        void onItemClick(int position);

        void onItemDoubleClick(int position);
    }
}
