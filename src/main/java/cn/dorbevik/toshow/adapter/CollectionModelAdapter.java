/*
 * Feeds CollectionModel rows to a list. Each row is drawn by a CollectionItemView that gets the
 * model, its position and the shared click listener. Pages are appended through addModels. When
 * the last page arrives, a selected placeholder model is kept as the final row, and any earlier
 * trailing selected entry is dropped so only one sits at the end.
 */
package cn.dorbevik.toshow.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.dorbevik.toshow.model.profile.CollectionModel;
import cn.dorbevik.toshow.view.CollectionItemView;

import java.util.ArrayList;
import java.util.List;

public class CollectionModelAdapter extends BaseListAdapter<CollectionModel> {
    private CollectionClickListener listener;

    public CollectionModelAdapter(Context context) {
        super(context);
    }

    public void addModels(List<CollectionModel> models, boolean noMore) {
        items.addAll(mergeModels(models, noMore));
        notifyDataSetChanged();
    }

    /**
     * Changes the given list in place, so that list must be modifiable. Example: items are [A, T]
     * with T selected, models is [B] and noMore is true. T is removed, models becomes [B, T2], and
     * items ends as [A, B, T2].
     */
    private List<CollectionModel> mergeModels(List<CollectionModel> models, boolean noMore) {

        if (noMore) {
            CollectionModel lastModel = new CollectionModel();
            lastModel.setSelected(true);
            List<CollectionModel> collectionModels=items;
            int size=collectionModels.size();
            if (size!=0)
            if (collectionModels.get(size-1).isSelected())
                collectionModels.remove(items.size()-1);
            models.add(lastModel);
        }
        return models;
    }


    /**
     * Treats a single added model as a final page, so it always lands just before a fresh trailer.
     */
    @Override
    public void add(CollectionModel model){

        List<CollectionModel> models=new ArrayList<>();
        models.add(model);
        addModels(models,true);
    }

    @Override
    public View getItemView(int position, View view, ViewGroup viewGroup) {
        // Returns null for a position past the end instead of throwing.
        if (items.size() <= position) return null;
        CollectionModel model = items.get(position);
        CollectionItemView collectionItemView = (CollectionItemView) view;
        if (collectionItemView == null) {
            collectionItemView = new CollectionItemView(context);

        }
        collectionItemView.setModel(model);
        collectionItemView.setPosition(position);
        collectionItemView.setItemClickListener(listener);
        return collectionItemView;
    }


    public void setListener(CollectionClickListener listener) {
        this.listener = listener;
    }

    public interface CollectionClickListener {

        void onItemClick(CollectionModel model);

        void onItemPositionClick(CollectionModel model,int position);

    }

}
