/*
 * Keeps the selection as a caller-supplied list of workIds. setSelectedIds stores that same list,
 * not a copy, and marks the matching rows selected; a click then adds or removes the clicked
 * workId according to its isSelected flag.
 */
package cn.dorbevik.toshow.adapter;

import android.content.Context;

import cn.dorbevik.toshow.model.profile.WorkModel;

import java.util.List;

public class SelectedIdAdapter extends ProfileItemAdapter2 {

    private List<Integer> selectedIds;

    public SelectedIdAdapter(Context context) {
        super(context);
    }

    @Override
    protected void onItemClick(WorkModel profile) {
        // setSelectedIds must have been called before any click, because selectedIds starts out
        // null.
        if (profile.isSelected()) {
            if (!selectedIds.contains(profile.getWorkId())) {
                selectedIds.add(profile.getWorkId());
            }
        } else {
            // Integer.valueOf selects remove(Object), so the workId is removed by value rather
            // than treated as an index.
            selectedIds.remove(Integer.valueOf(profile.getWorkId()));
        }
        notifyDataSetChanged();
    }

    @Override
    public void clear() {
        super.clear();
    }

    public void setSelectedIds(List<Integer> selectedIds) {
        this.selectedIds = selectedIds;
        applySelection();
    }

    /**
     * Each stored Integer is unboxed for the == test against the int workId. Flags are only set to
     * true here, so rows whose id is absent keep their current flag. The cost is the number of ids
     * times the number of rows.
     */
    public void applySelection() {
        if (selectedIds != null) {
            int size = selectedIds.size();
            for (int position = 0; position < size; position++) {
                int listSize = items.size();
                for (int pointer = 0; pointer < listSize; pointer++) {
                    if (selectedIds.get(position) == getModel(pointer).getWorkId()) {
                        getModel(pointer).setSelectedFlag(true);
                    }
                }
            }
            notifyDataSetChanged();
        }
    }

    public List<Integer> getSelectedIds() {
        return selectedIds;
    }
}
