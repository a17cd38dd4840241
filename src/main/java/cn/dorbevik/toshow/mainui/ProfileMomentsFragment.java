/*
 * Shows one user's moments feed as a pull-to-refresh list and lets the viewer comment on, reply to
 * and delete items. A FollowListPresenter made in initPresenter does the loading and reports back
 * through onFeeds, onComments, onResult and onApiError. The adapter reports taps through the
 * comment and delete callbacks. The comment editor is created lazily at the bottom of input_rl,
 * and the commenting flag, selectedPosition and firstVisibleItem tie it to the feed it was opened
 * for. The refreshing flag marks a pull-down so that the next page replaces the list instead of
 * being appended.
 */
package cn.dorbevik.toshow.mainui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.adapter.FollowAdapter;
import cn.dorbevik.toshow.api.ProfileApi;
import cn.dorbevik.toshow.callback.FollowActionListener;
import cn.dorbevik.toshow.model.BaseResponse2;
import cn.dorbevik.toshow.model.follow.feed.CommentListResponse;
import cn.dorbevik.toshow.model.follow.feed.FeedComment;
import cn.dorbevik.toshow.model.follow.feed.FeedItem;
import cn.dorbevik.toshow.model.follow.feed.FeedListResponse;
import cn.dorbevik.toshow.callback2.ApiError;
import cn.dorbevik.toshow.presenter.FollowListPresenter;
import cn.dorbevik.toshow.util.OnReachBottomListener;
import cn.dorbevik.toshow.util.ToastUtils;
import cn.dorbevik.toshow.view.CommentEditView;
import cn.dorbevik.toshow.view.CommentsItemNoIconView;
import cn.dorbevik.toshow.view.FollowBaseView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

public class ProfileMomentsFragment extends BaseUserFragment implements View.OnClickListener, FollowActionListener,
        CommentsItemNoIconView.CommentActionListener, FollowBaseView.OnDeleteListener {

    /**
     * Request code that ties the mention picker's result back to onActivityResult.
     */
    public static final int REQUEST_MENTION = 42;

    /**
     * Only user_id is read back, in onCreate. page_position is stored in the arguments but is not
     * read by this class.
     */
    public static ProfileMomentsFragment newInstance(int userId, int pagePosition) {
        ProfileMomentsFragment f = new ProfileMomentsFragment();
        Bundle args = new Bundle();
        args.putInt("page_position", pagePosition);
        args.putInt("user_id", userId);
        f.setArguments(args);
        return f;
    }

    @BindView(R.id.input_rl)
    RelativeLayout input_rl;
    @BindView(R.id.list)
    PullToRefreshListView listView;
    /**
     * Set by onRefresh and cleared by onFeeds, which then empties the adapter before adding the
     * new page.
     */
    protected boolean refreshing;
    private FollowAdapter adapter;
    private FollowListPresenter presenter;
    private CommentEditView commentEditView;
    /**
     * First visible row, recorded by the scroll listener while no comment is being written. It
     * stays frozen while commenting so that a scroll can be detected.
     */
    private int firstVisibleItem;
    /**
     * True from showCommentEditor until hideCommentEditor.
     */
    private boolean commenting;
    /**
     * Holds a feed id rather than a list index, since onComments looks it up with
     * findPositionById. A value of 0 means no feed is selected, and onLoadMore relies on that.
     */
    private int selectedPosition;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_moments, container, false);
        ButterKnife.bind(this, root);
        listView.setPadding(0, 0, 0, 0);
        // The adapter reports comment taps, comment deletions and feed deletions back to this
        // fragment through the two listeners set below.
        adapter = new FollowAdapter(getActivity(), 2);
        adapter.setCommentListener(this);
        adapter.setDeleteListener(this);
        listView.setAdapter(adapter);
        setupScrollListener();
        // loadData calls the presenter, so initPresenter must already have run by the time the
        // view is created.
        loadData();
        return root;
    }

    private void setupScrollListener() {
        ListView list = listView.getRefreshableView();
        OnReachBottomListener reachBottomListener = new OnReachBottomListener() {
            @Override
            public boolean onReachBottom(int visibleItemCount, int totalItemCount) {
                // The list's loading header and footer rows count as rows too; before the first
                // page has come there is nothing to page on from.
                if (adapter.getCount() == 0) {
                    return false;
                }
                refreshData();
                return true;
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                // While a comment is open the stored row stops updating, so a scroll that changes
                // the first row makes the comparison below differ and closes the editor,
                // discarding its text. For example, opening the editor at row 3 and scrolling to
                // row 4 closes it. commentEditView always exists in that branch, because
                // commenting is only set true by showCommentEditor, which creates the editor.
                if (!commenting) {
                    ProfileMomentsFragment.this.firstVisibleItem = firstVisibleItem;
                }
                if (firstVisibleItem != ProfileMomentsFragment.this.firstVisibleItem) {
                    hideCommentEditor();
                    commentEditView.clearText();
                    commentEditView.getSendBtn().setEnabled(true);
                }
            }
        };
        list.setOnScrollListener(reachBottomListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initPresenter builds the presenter with this userId, so it has to be read here first.
        userId = getArguments().getInt("user_id");
    }

    @Override
    void loadData() {
        // The adapter is emptied first so the first page is not appended to stale items.
        adapter.clear();
        presenter.refresh();
    }

    @Override
    void refreshData() {
        // Pages onward. The scroll listener calls this when the bottom of the list is reached.
        presenter.loadMore();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.cancel();
        presenter.detach();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picked nickname is appended with a trailing space so the user can keep typing after
        // it.
        if (requestCode == REQUEST_MENTION && data != null) {
            String nicks = data.getStringExtra("name_key") + " ";
            commentEditView.appendText(nicks);
        }
    }

    @Override
    void initPresenter() {
        ProfileApi api = new ProfileApi();
        presenter = new FollowListPresenter(this, api, userId);
    }

    @Override
    public void onFeeds(FeedListResponse response) {
        // Stops the pull-to-refresh indicator whether or not any feeds came back.
        listView.onRefreshComplete();
        List<FeedItem> feeds = response.getFeeds();
        // With a null list nothing changes and refreshing stays set, so the next non-null page
        // still replaces the list.
        if (feeds != null) {
            if (refreshing) {
                refreshing = false;
                adapter.clear();
            }
            adapter.addAll(feeds);
        }
    }

    @Override
    public void onResult(BaseResponse2 response) {
        ToastUtils.show(getContext(), response.getMessage());
        // Only status 11 is passed on to the host listener. Any other status just shows the
        // message.
        if (response.getStatus() == 11) {
            listener.onFourthAction();
        }
    }

    @Override
    public void onRefresh() {
        // Setting the flag before the request makes onFeeds clear the old items when the new first
        // page arrives.
        refreshing = true;
        presenter.refresh();
    }

    @Override
    public void onLoadMore() {
        // Any open comment is discarded: the text is cleared, the send button is enabled again,
        // and the editor and keyboard are hidden.
        if (commentEditView != null) {
            commentEditView.getSendBtn().setEnabled(true);
            commentEditView.clearText();
            commentEditView.getSendBtn().setEnabled(true);
            hideCommentEditor();
        }
        // selectedPosition is passed on as a feed id. For example, after a comment tap on feed 57,
        // the value 57 reaches loadRecommend.
        if (selectedPosition != 0) {
            presenter.loadRecommend(selectedPosition);
        }
    }

    @Override
    public void onComments(CommentListResponse response) {
        // selectedPosition holds the feed id set by the last onCommentClick or onCommentDelete, so
        // the reply is applied to that feed's row. Its old comments are cleared, and the
        // response's list is set in their place.
        int index = adapter.findPositionById(selectedPosition);
        ((FeedItem) adapter.getItem(index)).getComments().clear();
        ((FeedItem) adapter.getItem(index)).setComments(response.getComments());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadingStarted() {
    }

    @Override
    public void onLoadingFinished() {

    }

    @Override
    public void onApiError(ApiError error) {
        super.onApiError(error);
        // Enables the send button again after onClick disabled it, so a failed send can be
        // retried.
        if (commentEditView != null) {
            commentEditView.getSendBtn().setEnabled(true);
        }
    }

    @Override
    public void onCommentClick(int position, FeedComment comment) {
        // The position is stored exactly as the adapter gives it. onComments and onLoadMore treat
        // it as a feed id.
        this.selectedPosition = position;
        showCommentEditor();
        // When a comment is given, the text starts with @ and that author's nickname. When comment
        // is null, no prefix is added.
        if (comment != null) {
            commentEditView.appendText("@" + comment.getUser().getNickname() + " ");
        }
    }

    @Override
    public void onCommentDelete(int position, FeedComment comment) {
        this.selectedPosition = position;
        // The comment's id, not the feed id, is what goes to presenter.unfollow.
        presenter.unfollow(comment.getCommentId());
    }

    private void showCommentEditor() {
        // Set before the editor is shown or built, so the scroll listener stops updating its
        // stored row at once.
        commenting = true;
        if (commentEditView != null) {
            commentEditView.setVisibility(View.VISIBLE);
            showKeyboard(commentEditView.getEditText());
        } else {
            // The first call builds the editor full width, wrapped in height and pinned to the
            // bottom of input_rl. Later calls only make it visible again.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            commentEditView = new CommentEditView(getContext());
            // The mention action opens MentionFriendActivity with REQUEST_MENTION, and
            // onActivityResult appends its result.
            commentEditView.setMentionListener(new CommentEditView.MentionListener() {
                @Override
                public void onMention(Editable text) {
                    Intent intent = new Intent(ProfileMomentsFragment.this.getActivity(), MentionFriendActivity.class);
                    ProfileMomentsFragment.this.startActivityForResult(intent, REQUEST_MENTION);
                }
            });
            // Send taps come back to onClick, which checks for the comment_send id.
            commentEditView.setOnSendClickListener(this);
            input_rl.addView(commentEditView, params);
            showKeyboard(commentEditView.getEditText());
        }

    }

    private void hideCommentEditor() {
        if (commentEditView != null) {
            hideKeyboard(commentEditView.getEditText());
            commentEditView.setVisibility(View.GONE);
        }
        // Cleared even when no editor was ever made, so the scroll listener goes back to tracking
        // the first row.
        commenting = false;
    }

    private void showKeyboard(EditText editText) {
        // The field is made focusable and given focus first, because the soft keyboard is only
        // shown for the view that holds focus.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }

    private void hideKeyboard(EditText editText) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard only while the input method is active, using the edit field's window
        // token.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.comment_send) {
            // Sends the text for the feed id in selectedPosition. It then disables send to block
            // repeats until onApiError, onLoadMore or a scroll enables it again.
            presenter.sendRequest(selectedPosition, commentEditView.getEditTextString());
            commentEditView.getSendBtn().setEnabled(false);
        }
    }

    @Override
    public void onDelete(int feedId) {
         // The feed id is passed to presenter.follow.
         this.presenter.follow(feedId);
    }
}
