/*
 * Keeps a list's rows in one list that the adapter owns and hands Android's getView on to the
 * subclass's getItemView, so a subclass only has to build a row. The add, addAll, removeAt and
 * clear methods change that list and then ask the list view to redraw.
 */
package cn.dorbevik.toshow.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over a list of items; subclasses make each row's view in getItemView. Every change
 * made through these methods notifies the list.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    /**
     * Subclasses read this list directly by position, as LikerAdapter does in getItemView.
     */
    protected List<T> items = new ArrayList<>();
    protected Context context;

    public BaseListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids move after removeAt: once row 0 is removed, the item
        // that was row 1 gets id 0.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItemView(position, convertView, parent);
    }

    /**
     * This is package-private, so a subclass must live in this package.
     */
    abstract View getItemView(int position, View convertView, ViewGroup parent);

    public void add(T item) {
        items.add(item);
        notifyDataSetChanged();
    }

    public void addAll(List<T> list) {
        items.addAll(list);
        notifyDataSetChanged();
    }

    public void removeAt(int position) {
        // This is List.remove(int index), not remove(Object); a position out of range throws
        // IndexOutOfBoundsException.
        items.remove(position);
        notifyDataSetChanged();
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }
}
