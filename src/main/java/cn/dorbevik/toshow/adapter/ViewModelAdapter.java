/*
 * Shows ProfileFlags entries as RecommendFollowView rows. Each row's id comes from the entry's
 * user id, not from its position. setModels appends to the held list, and clear empties it without
 * a redraw.
 */
package cn.dorbevik.toshow.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.dorbevik.toshow.model.account.ProfileFlags;
import cn.dorbevik.toshow.view.RecommendFollowView;

import java.util.ArrayList;
import java.util.List;

public class ViewModelAdapter extends BaseAdapter {
    private List<ProfileFlags> models = new ArrayList<>();
    private Context context;

    public ViewModelAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return models.size();
    }

    @Override
    public Object getItem(int i) {
        return getModel(i);
    }

    public ProfileFlags getModel(int id) {
        return models.get(id);
    }

    @Override
    public long getItemId(int i) {
        // With user ids as row ids, the widget identifies a row by person, and two entries for the
        // same user share an id.
        return models.get(i).getUserId();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {


        if (view == null) {
            view = new RecommendFollowView(context);
        }
        ((RecommendFollowView) view).setModel(models.get(i));
        return view;
    }


    public void setModels(List<ProfileFlags> flags) {
        // A null list skips the append but still triggers a redraw.
        if (flags != null)
            models.addAll(flags);
        notifyDataSetChanged();
    }

    public void clear() {
        models.clear();
    }
}
