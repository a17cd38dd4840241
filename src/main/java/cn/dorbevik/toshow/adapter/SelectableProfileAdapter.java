/*
 * Tracks a multi-selection of WorkModel rows. Each click replaces the row with the same workId by
 * the clicked instance, then adds it to or removes it from selectedProfiles according to its
 * isSelected flag. getSelectedIds returns the workIds of that list in the order they were
 * selected.
 */
package cn.dorbevik.toshow.adapter;

import android.content.Context;

import cn.dorbevik.toshow.model.profile.WorkModel;

import java.util.ArrayList;
import java.util.List;

public class SelectableProfileAdapter extends ProfileItemAdapter2 {

    private List<WorkModel> selectedProfiles = new ArrayList<>();

    public SelectableProfileAdapter(Context context) {
        super(context);
    }

    @Override
    protected void onItemClick(WorkModel profile) {
        // Every row sharing the clicked workId is replaced and passed to updateSelection;
        // containsProfile keeps a repeat from being added twice. A click on a profile with no
        // matching row is not recorded.
        for (int i = 0; i < items.size(); i++) {
            WorkModel model = getModel(i);
            if (profile.getWorkId() == model.getWorkId()) {
                items.set(i, profile);
                updateSelection(profile);
            }
        }
        notifyDataSetChanged();
    }

    public List<WorkModel> getSelectedProfiles() {
        // The live list is returned, so changes made by the caller alter this adapter's selection.
        return selectedProfiles;
    }

    public List<Integer> getSelectedIds() {
        List<Integer> input = new ArrayList<>();
        int size = selectedProfiles.size();
        for (int index = 0; index < size; index++) {
            WorkModel model = selectedProfiles.get(index);
            input.add(model.getWorkId());
        }
        return input;
    }

    private void updateSelection(WorkModel profile) {
        if (profile.isSelected()) {
            // Adding checks for duplicates by workId, while removal goes through List.remove,
            // which matches by WorkModel.equals.
            if (!containsProfile(profile)) {
                selectedProfiles.add(profile);
            }
        } else {
            if (containsProfile(profile)) {
                selectedProfiles.remove(profile);
            }
        }
    }

    private boolean containsProfile(WorkModel profile) {
        int size = selectedProfiles.size();
        boolean contains = false;
        for (int index = 0; index < size; index++) {
            WorkModel model = selectedProfiles.get(index);
            if (profile.getWorkId() == model.getWorkId()) {
                contains = true;
                return contains;
            }
        }
        return contains;
    }
}
