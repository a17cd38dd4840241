/*
 * Shows a list of plain strings, one inflated row per string, with the text in a single TextView.
 * setItems swaps in the caller's list and redraws. getView reuses recycled rows through a
 * ViewHolder kept in the row's tag, so the text view is looked up only once per row.
 */
package cn.dorbevik.toshow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.dorbevik.toshow.R;

import java.util.ArrayList;

public class CollectionAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Starts empty, so getCount returns 0 until setItems is called.
     */
    private ArrayList<String> items = new ArrayList<>();


    public CollectionAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }


    @Override
    public int getCount() {
        return items.size();
    }

    public String getItemText(int i) {
        return items.get(i);
    }

    @Override
    public Object getItem(int i) {
        return getItemText(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        // Only a fresh row is inflated and searched. A recycled row already carries its holder in
        // its tag.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = inflater.inflate(R.layout.item_addcollection, parent, false);
            viewHolder.textView = view.findViewById(R.id.item_addCollection_tv);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        viewHolder.textView.setText(items.get(position));
        return view;
    }

    public void setItems(ArrayList<String> items) {
        // Keeps the caller's list object itself, so later changes to that list appear after the
        // next notifyDataSetChanged.
        this.items = items;

        notifyDataSetChanged();
    }


    private class ViewHolder {
        TextView textView;
    }
}
