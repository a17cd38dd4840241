/*
 * Backs a list of AreaInfo rows, each drawn by an AreaView. Callers append data with addItems,
 * which refreshes the list. clearItems only empties the backing list, so the change shows at the
 * next refresh. Every row view gets the same ItemSelectListener given at construction.
 */
package cn.dorbevik.toshow.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.dorbevik.toshow.model.area.AreaInfo;
import cn.dorbevik.toshow.view.AreaView;

import java.util.ArrayList;
import java.util.List;

public class ModelListAdapter2 extends BaseAdapter {
    private List<AreaInfo> items;
    private Context context;
    private ItemSelectListener listener;

    public ModelListAdapter2(Context context, ItemSelectListener listener) {
        this.context = context;
        items = new ArrayList<>();
        this.listener = listener;
    }

    public void addItems(List<AreaInfo> models) {
        items.addAll(models);
        notifyDataSetChanged();
    }

    public void clearItems() {
        items.clear();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getModel(position);
    }

    public AreaInfo getModel(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable across inserts or removals.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AreaInfo model = items.get(position);

        AreaView v;
        // Only one view type is reported, so any recycled view is an AreaView and the cast below
        // holds.
        if (convertView == null) {
            v = new AreaView(context);
        } else {
            v = (AreaView) convertView;
        }
        v.setModel(model);
        v.setListener(listener);

        return v;
    }

    public interface ItemSelectListener {
        void onItemSelected(AreaInfo area);
    }
}
