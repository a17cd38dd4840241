/*
 * Holds an in-memory list of Draft objects for a list view, tagging each with a status code
 * through setLocalIndex. addDrafts, upsertDraft, sortByTime and clear change the list without
 * notifying, so the view refreshes only on a later notifyDataSetChanged. removeDraft,
 * setDraftStatus and insertDraft notify on their own. Rows are DraftItemView instances tagged with
 * the position they were built for.
 */
package cn.dorbevik.toshow.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.dorbevik.toshow.model.draft2.Draft;
import cn.dorbevik.toshow.view.DraftItemView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DraftAdapter extends BaseAdapter {

    private Context context;
    private List<Draft> drafts = new ArrayList<Draft>();
    private DraftItemView.DraftActionListener listener;

    @Override
    public Object getItem(int position) {
        return getDraft(position);
    }

    public DraftAdapter(Context context, DraftItemView.DraftActionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return drafts.size();
    }

    public Draft getDraft(int position) {
        return drafts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the ID, so IDs shift whenever a draft is inserted at the front
        // or the list is re-sorted.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null || !Integer.valueOf(position).equals(v.getTag())) {
            // The listener is attached only on creation, which suffices because it is set once in
            // the constructor. A view is reused only for the position it was created with.
            v = new DraftItemView(context, position);
            v.setTag(position);
            ((DraftItemView) v).setListener(listener);
        }
        ((DraftItemView) v).setModel(drafts.get(position));
        return v;
    }

    public void clear() {
        drafts.clear();
    }

    public void removeDraft(Draft draft) {
        // List.remove drops the first element equal to draft under Draft.equals; if none matches,
        // the list is unchanged but is still notified.
        drafts.remove(draft);
        notifyDataSetChanged();
    }

    public void setDraftStatus(int position, int status) {
        Draft draft = drafts.get(position);
        draft.setLocalIndex(status);
        // The status is written into the draft object itself; set stores the same instance back at
        // its slot.
        drafts.set(position, draft);
        notifyDataSetChanged();
    }

    /**
     * Every draft in the batch gets the same status before the batch is appended at the end.
     */
    public void addDrafts(List<Draft> add, int status) {
        for (Draft draft : add) {
            draft.setLocalIndex(status);
        }
        drafts.addAll(add);
    }

    /**
     * Matches by draftId, and a match never adds the incoming draft; only the stored one is
     * retagged. Example with status 1: an incoming modifyTime newer than the stored one gives 4,
     * an older one gives 3, and for any other status those two swap. Equal times give 2. Each
     * stored draft sharing the id is retagged, and a draft with no match is appended with the
     * given status.
     */
    public void upsertDraft(Draft draft, int status) {
        boolean containDraft = false;
        for (Draft old : drafts) {
            if (draft.getDraftId() == old.getDraftId()) {
                containDraft = true;
                if (draft.getModifyTime() > old.getModifyTime()) {
                    old.setLocalIndex(status == 1 ? 4 : 3);
                } else if (draft.getModifyTime() < old.getModifyTime()) {
                    old.setLocalIndex(status == 1 ? 3 : 4);
                } else {
                    old.setLocalIndex(2);
                }
            }
        }
        if (!containDraft) {
            draft.setLocalIndex(status);
            drafts.add(draft);
        }
    }

    public void insertDraft(Draft draft) {
        // New drafts go to index 0, so they show at the top until the next sortByTime.
        drafts.add(0, draft);
        notifyDataSetChanged();
    }

    public void sortByTime() {
        Comparator comparator = new Comparator() {
            @Override
            public int compare(Object oldO, Object newO) {
                Draft oldDraft = (Draft) oldO;
                Draft newDraft = (Draft) newO;
                return compareDrafts(oldDraft, newDraft);
            }

            // newest first; compares instead of subtracting so large gaps cannot overflow
            public int compareDrafts(Draft oldDraft, Draft newDraft) {
                return newDraft.getModifyTime() > oldDraft.getModifyTime() ? 1
                        : (newDraft.getModifyTime() < oldDraft.getModifyTime() ? -1 : 0);
            }
        };
        // Orders by newest modifyTime first; Collections.sort is stable, so drafts with equal
        // times keep their relative order.
        Collections.sort(drafts, comparator);
    }
}
