/*
 * Lists WorkThumbnail entries held by the base list adapter. Each entry is drawn by a
 * ProfileCollectionItemView that receives the model, its position and the current listener. getIds
 * collects every entry's work id in list order.
 */
package cn.dorbevik.toshow.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.dorbevik.toshow.model.profile.WorkThumbnail;
import cn.dorbevik.toshow.view.ProfileCollectionItemView;

import java.util.ArrayList;

public class ProfileCollectionAdapter extends BaseListAdapter<WorkThumbnail> {
    private ProfileCollectionListener listener;

    public ProfileCollectionAdapter(Context context) {
        super(context);
    }

    @Override
    public View getItemView(int position, View view, ViewGroup viewGroup) {

        WorkThumbnail model = items.get(position);
        ProfileCollectionItemView collectionItemView = (ProfileCollectionItemView) view;
        if (collectionItemView == null) {
            collectionItemView = new ProfileCollectionItemView(context);
        }
        collectionItemView.setModel(model);
        collectionItemView.setPosition(position);
        // The listener is reapplied on each bind, so after a setListener call, rows bound later
        // get the new listener.
        collectionItemView.setItemClickListener(listener);
        return collectionItemView;
    }

    public void setListener(ProfileCollectionListener listener) {
        this.listener = listener;
    }

    /**
     * Example: three entries with work ids 7, 9 and 4 give [7, 9, 4]. An empty list gives an empty
     * result.
     */
    public ArrayList<Integer> getIds() {
        ArrayList<Integer> ids=new ArrayList<Integer>();
        for (int i=0;i<items.size();i++){
            ids.add(getItem(i).getWorkId());
        }
        return ids;
    }


    public interface ProfileCollectionListener {

        void onItemClick(WorkThumbnail model, int position);

        void onItemSelected(WorkThumbnail model, int position);
    }
}
