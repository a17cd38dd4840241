/*
 * Renders a feed of FeedItem rows, picking one of six FollowBaseView subclasses from each item's
 * feed type. getItemViewType subtracts one from FeedItem.getType, so feed types 0 to 5 map to the
 * constants -1 to 4. Each branch builds its view with pageType and the comment listener on first
 * use, then binds the item. Every returned view then gets the delete listener and a horizontal
 * padding of title_margin. findPositionById locates an item's index by feed id.
 */
package cn.dorbevik.toshow.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.model.follow.feed.FeedItem;
import cn.dorbevik.toshow.view.CommentsItemNoIconView;
import cn.dorbevik.toshow.view.FollowBaseView;
import cn.dorbevik.toshow.view.FollowMomentView;
import cn.dorbevik.toshow.view.FollowTopicView;
import cn.dorbevik.toshow.view.FollowWorkView;
import cn.dorbevik.toshow.view.RepostWorkFollowView;
import cn.dorbevik.toshow.view.TopicFollowView;
import cn.dorbevik.toshow.view.WorkFollowView;

public class FollowAdapter extends BaseListAdapter<FeedItem> {

    /**
     * These six values, -1 through 4, are exactly what getItemViewType yields for feed types 0
     * through 5.
     */
    public static final int TYPE_MOMENT = -1;
    public static final int TYPE_WORK = 0;
    public static final int TYPE_TOPIC_FOLLOW = 1;
    public static final int TYPE_REPOST = 2;
    public static final int TYPE_TOPIC = 3;
    public static final int TYPE_FOLLOW_WORK = 4;

    private CommentsItemNoIconView.CommentActionListener commentListener;
    /**
     * Row views are built with this context, which is the same one handed to the base class.
     */
    private Context context3;
    private FollowBaseView.OnDeleteListener deleteListener;
    /**
     * Each row view receives this page type in its constructor.
     */
    private int pageType;

    public FollowAdapter(Context context, int pageType) {
        super(context);
        this.context3 = context;
        this.pageType = pageType;
    }

    @Override
    View getItemView(int position, View v, ViewGroup parent) {
        View view;
        // The six cases differ only in the view class. The comment listener is attached only when
        // a view is created, so a later setCommentListener reaches only rows built afterwards.
        switch (getItemViewType(position)) {
            case TYPE_MOMENT:
                FollowMomentView tempFollowMomentView;
                if (v == null) {
                    tempFollowMomentView = new FollowMomentView(context3, pageType);
                    tempFollowMomentView.setListener(commentListener);
                } else {
                    tempFollowMomentView = (FollowMomentView) v;
                }
                tempFollowMomentView.setModel(getItem(position));
                view = tempFollowMomentView;
                break;
            case TYPE_WORK:
                WorkFollowView tempWorkFollowView;
                if (v == null) {
                    tempWorkFollowView = new WorkFollowView(context3, pageType);
                    tempWorkFollowView.setListener(commentListener);
                } else {
                    tempWorkFollowView = (WorkFollowView) v;
                }
                tempWorkFollowView.setModel(getItem(position));
                view = tempWorkFollowView;
                break;
            case TYPE_TOPIC_FOLLOW:
                TopicFollowView tempTopicFollowView;
                if (v == null) {
                    tempTopicFollowView = new TopicFollowView(context3, pageType);
                    tempTopicFollowView.setListener(commentListener);
                } else {
                    tempTopicFollowView = (TopicFollowView) v;
                }
                tempTopicFollowView.setModel(getItem(position));
                view = tempTopicFollowView;
                break;
            case TYPE_REPOST:
                RepostWorkFollowView view2;
                if (v == null) {
                    view2 = new RepostWorkFollowView(context3, pageType);
                    view2.setListener(commentListener);
                } else {
                    view2 = (RepostWorkFollowView) v;
                }
                view2.setModel(getItem(position));
                view = view2;
                break;
            case TYPE_TOPIC:
                FollowTopicView tempFollowTopicView;
                if (v == null) {
                    tempFollowTopicView = new FollowTopicView(context3, pageType);
                    tempFollowTopicView.setListener(commentListener);
                } else {
                    tempFollowTopicView = (FollowTopicView) v;
                }
                tempFollowTopicView.setModel(getItem(position));
                view = tempFollowTopicView;
                break;
            case TYPE_FOLLOW_WORK:
                FollowWorkView tempFollowWorkView;
                if (v == null) {
                    tempFollowWorkView = new FollowWorkView(context3, pageType);
                    tempFollowWorkView.setListener(commentListener);
                } else {
                    tempFollowWorkView = (FollowWorkView) v;
                }
                tempFollowWorkView.setModel(getItem(position));
                view = tempFollowWorkView;
                break;
            default:
                // For a feed type outside 0 to 5 the convert view is passed through unchanged, and
                // the lines below need it to be a non-null FollowBaseView.
                view = v;
                break;
        }

        ((FollowBaseView) view).setDeleteMomentsListener(deleteListener);
        // Only the left and right padding is set, from the title_margin dimension in pixels; top
        // and bottom are zero.
        int m = context3.getResources().getDimensionPixelSize(R.dimen.title_margin);
        view.setPadding(m, 0, m, 0);
        return view;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: feed type 0 gives -1 (TYPE_MOMENT), feed type 1 gives 0 (TYPE_WORK), and feed
        // type 5 gives 4 (TYPE_FOLLOW_WORK).
        return items.get(position).getType() - 1;
    }

    @Override
    public int getViewTypeCount() {
        return 6;
    }

    /**
     * A linear scan that returns the first matching index. When nothing matches, including on an
     * empty list, it returns Integer.MAX_VALUE, so callers must check the result before using it
     * as an index.
     */
    public int findPositionById(int feedId) {
        int position = Integer.MAX_VALUE;
        int size = items.size();
        for (int i = 0; i < size; i++) {
            if (items.get(i).getFeedId() == feedId) {
                position = i;
                return position;
            }
        }
        return position;
    }

    public void setCommentListener(CommentsItemNoIconView.CommentActionListener listener) {
        this.commentListener = listener;
    }

    public void setDeleteListener(FollowBaseView.OnDeleteListener listener) {
        this.deleteListener = listener;
    }
}
