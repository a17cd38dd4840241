/*
 * Keeps at most one profile selected: a click replaces the matching row with the clicked instance,
 * clears isSelected on every other row, and remembers the clicked profile.
 */
package cn.dorbevik.toshow.adapter;

import android.content.Context;

import cn.dorbevik.toshow.model.profile.WorkModel;

public class SingleSelectProfileAdapter extends ProfileItemAdapter2 {

    private WorkModel selectedProfile;

    public SingleSelectProfileAdapter(Context context) {
        super(context);
    }

    @Override
    protected void onItemClick(WorkModel profile) {
        for (int i = 0; i < items.size(); i++) {
            WorkModel model = getModel(i);
            if (profile.getWorkId() == model.getWorkId()) {
                items.set(i, profile);
            } else {
                model.setSelected(false);
                items.set(i, model);
            }
        }
        // This is the last clicked profile whatever its isSelected flag, and it stays null until
        // the first click.
        selectedProfile = profile;
        notifyDataSetChanged();
    }

    @Override
    public void clear() {
        super.clear();
    }

    public WorkModel getSelectedProfile() {
        return selectedProfile;
    }

}
