/*
 * Abstract grid adapter that draws each WorkModel from the base list as a WorkGridItemView and
 * routes clicks back to the subclass's onItemClick. Each bound view gets a listener that reaches
 * the adapter only through a weak reference.
 */
package cn.dorbevik.toshow.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.dorbevik.toshow.model.profile.WorkModel;
import cn.dorbevik.toshow.view.WorkGridItemView;

import java.lang.ref.WeakReference;
import java.util.List;

public abstract class ProfileItemAdapter2 extends BaseListAdapter {

    public ProfileItemAdapter2(Context context) {
        super(context);
    }

    @Override
    public Object getItem(int position) {
        return getModel(position);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        WorkModel model = (WorkModel) items.get(position);
        WorkGridItemView v = (WorkGridItemView) convertView;
        if (v == null) {
            v = new WorkGridItemView(context);
        }

        v.setModel(model);
        // A fresh wrapper is made on every bind, and it holds the adapter weakly, so a row view
        // does not by itself keep the adapter reachable.
        v.setOnItemClickListener(new WeakItemClickListener(this));

        return v;
    }

    public WorkModel getModel(int position) {
        return (WorkModel) super.getItem(position);
    }

    /**
     * 添加数据
     *
     * @param list 传递进来的数据源
     */
    @Override
    public void addAll(List list) {
        super.addAll(list);
    }

    public interface ItemClickListener {
        void onItemClick(WorkModel work);
    }

    private static class WeakItemClickListener implements ItemClickListener {
        private WeakReference<ProfileItemAdapter2> owner;

        public WeakItemClickListener(ProfileItemAdapter2 adapter) {
            owner = new WeakReference<ProfileItemAdapter2>(adapter);
        }


        @Override
        public void onItemClick(WorkModel work) {
            ProfileItemAdapter2 adapter = owner.get();
            // Once the adapter has been collected, the click is silently dropped.
            if (adapter != null) {
                adapter.onItemClick(work);
            }
        }
    }

    /**
     * Package-private, so concrete subclasses must live in this package.
     */
    abstract void onItemClick(WorkModel work);
}
