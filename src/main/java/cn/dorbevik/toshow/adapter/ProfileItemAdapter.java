/*
 * Lists WorkModel entries from the base list adapter. Each entry is drawn by a ProfileWorkView
 * that gets its position, its model and the shared listener. getIds returns the work ids of all
 * entries in list order.
 */
package cn.dorbevik.toshow.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.dorbevik.toshow.model.profile.WorkModel;
import cn.dorbevik.toshow.view.ProfileWorkView;

import java.util.ArrayList;

public class ProfileItemAdapter extends BaseListAdapter<WorkModel> {
    private ProfileItemListener listener;

    public ProfileItemAdapter(Context context) {
        super(context);
    }

    @Override
    public View getItemView(int position, View view, ViewGroup viewGroup) {

        WorkModel model = items.get(position);
        ProfileWorkView profileWorkView = (ProfileWorkView) view;
        if (profileWorkView == null) {
            profileWorkView = new ProfileWorkView(context);
        }
        // A recycled view is rebound in place, so these calls must reset every value the row
        // shows.
        profileWorkView.setPosition(position);
        profileWorkView.setModel(model);
        profileWorkView.setItemClickListener(listener);
        return profileWorkView;
    }

    public ArrayList<Integer> getIds() {
        ArrayList<Integer> ids=new ArrayList<Integer>();
        for (int i=0;i<items.size();i++){
            ids.add(getItem(i).getWorkId());
        }
        return ids;
    }
    public void setListener(ProfileItemListener listener) {
        this.listener = listener;
    }


    /**
     * Both callbacks receive the model and its row position, so a handler does not need to look
     * the model up again.
     */
    public interface ProfileItemListener {

        void onItemClick(WorkModel model, int position);

        void onItemSelected(WorkModel model, int position);
    }
}
