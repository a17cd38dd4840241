/*
 * Feeds a comment list whose first row is a placeholder Comment shown with the dummy layout, and
 * whose other rows are CommentView items bound to their Comment and to a shared action listener.
 * The constructor and clear both put the placeholder back at index 0, and getItemViewType keeps
 * the two kinds apart so the list recycles each only into its own kind.
 */
package cn.dorbevik.toshow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.model.comment.Comment;
import cn.dorbevik.toshow.view.CommentView;

public class CommentAdapter extends BaseListAdapter<Comment> {

    /**
     * These values must stay within 0 to getViewTypeCount() - 1, because the list uses the view
     * type as an index into its recycle bins.
     */
    public static final int TYPE_DUMMY = 0;
    public static final int TYPE_COMMENT = 1;

    private CommentView.CommentActionListener listener;

    public CommentAdapter(Context context) {
        super(context);
        // With the placeholder at index 0, real comments start at position 1.
        items.add(0, new Comment());
    }

    @Override
    public void clear() {
        super.clear();
        // Without this, clear would drop the placeholder, and the first real comment added next
        // would land in the dummy row.
        items.add(0, new Comment());
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends on the position alone, not on the item, so whatever sits at index 0 is
        // drawn with the dummy layout.
        return position == 0 ? TYPE_DUMMY : TYPE_COMMENT;
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        View v;
        Comment comment = items.get(position);
        if (getItemViewType(position) == TYPE_DUMMY) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_comment_dummy, parent, false);
            }
            v = convertView;
        } else {
            CommentView view;
            if (convertView == null || !Integer.valueOf(position).equals(convertView.getTag())) {
                // A CommentView keeps this creation-time position, so a view is reused only
                // for the position it was created with.
                view = new CommentView(context, position);
                view.setTag(position);
                v = view;
            } else {
                view = (CommentView) convertView;
                v = view;
            }
            // Model and listener are set on every call, for new and reused views alike, so a
            // recycled row shows current data and the listener last passed to setListener.
            view.setModel(comment);
            view.setListener(listener);
        }
        return v;
    }

    /**
     * Rows bound after this call get the new listener; rows already on screen keep the old one
     * until they are bound again.
     */
    public void setListener(CommentView.CommentActionListener listener) {
        this.listener = listener;
    }
}
