/*
 * Shows a paged feed list with inline commenting, using PagedListFragment's paging and
 * FollowPagePresenter. Results come back through onFeeds, which replaces the rows when a refresh
 * set the refreshing flag and appends them otherwise. Tapping comment on a row records
 * commentPosition and shows a CommentEditView that is created once and pinned to the bottom of the
 * container. Sending passes that position and the text to the presenter and disables the send
 * button until onLoadMore or onApiError. onLoadMore resets the input and requests that row's
 * comment preview, which onComments writes back into the matching item.
 */
package cn.dorbevik.toshow.mainui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.adapter.BaseListAdapter;
import cn.dorbevik.toshow.adapter.FollowAdapter;
import cn.dorbevik.toshow.api.ExploreApi;
import cn.dorbevik.toshow.callback.FollowActionListener;
import cn.dorbevik.toshow.callback2.ApiError;
import cn.dorbevik.toshow.model.BaseResponse2;
import cn.dorbevik.toshow.model.event.StringWrapperE;
import cn.dorbevik.toshow.model.follow.feed.CommentListResponse;
import cn.dorbevik.toshow.model.follow.feed.FeedComment;
import cn.dorbevik.toshow.model.follow.feed.FeedItem;
import cn.dorbevik.toshow.model.follow.feed.FeedListResponse;
import cn.dorbevik.toshow.presenter.FollowPagePresenter;
import cn.dorbevik.toshow.util.ToastUtils;
import cn.dorbevik.toshow.view.CommentEditView;
import cn.dorbevik.toshow.view.CommentsItemNoIconView;
import cn.dorbevik.toshow.view.FollowBaseView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的-我关注的列表
 */

public class FollowFragment extends PagedListFragment<FeedItem>
    implements View.OnClickListener, AdapterView.OnItemClickListener, FollowActionListener,
    CommentsItemNoIconView.CommentActionListener, FollowBaseView.OnDeleteListener {

    /**
     * Set by comment clicks and deletes, sent with the comment text, passed to loadPreview, and
     * looked up by onComments through findPositionById.
     */
    private int commentPosition;
    /**
     * Null until the first showCommentInput creates it; after that the same view is reused by
     * toggling its visibility.
     */
    private CommentEditView commentEdit;
    /**
     * True while the comment input is shown; while it is true, scrollPosition stays fixed so
     * onScroll can tell when the list has moved.
     */
    private boolean commenting;
    /**
     * First visible row, recorded while not commenting and held once commenting begins.
     */
    private int scrollPosition;
    /**
     * Request code that ties MentionFriendActivity's result back to onActivityResult.
     */
    public static final int MENTION_REQUEST_CODE = 42;

    @Override void initPresenter() {
        ExploreApi api = new ExploreApi();
        presenter = new FollowPagePresenter(this, api);
    }

    @Override BaseListAdapter<FeedItem> createAdapter() {
        FollowAdapter followAdapter = new FollowAdapter(getActivity(), 1);
        followAdapter.setCommentListener(this);
        followAdapter.setDeleteListener(this);
        return followAdapter;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts from onCreate to onDestroy, so StringWrapperE events can reload the
        // list during that span.
        EventBus.getDefault().register(this);
    }

    @Override public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        listView.setOnItemClickListener(this);
    }

    @Override public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override public void onActivityResult(int requestCode, int resultCode,
        Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only mention results that carry data are handled, and the name gets a trailing space so
        // typing continues after it. commentEdit exists here, because only its mention listener
        // starts this request.
        if (requestCode == MENTION_REQUEST_CODE && data != null) {
            String mention = data.getStringExtra("name_key") + " ";
            commentEdit.appendText(mention);
        }
    }

    @Override public void onFeeds(FeedListResponse response) {
        // The first load after the view is built runs with refreshing false, so its results append
        // to the empty adapter.
        if (refreshing) {
            adapter.clear();
            refreshing = false;
        }
        List<FeedItem> objects = response.getFeeds();
        // A null feed list adds nothing but still ends the refresh indicator.
        if (objects != null) {
            adapter.addAll(objects);
        }
        listView.onRefreshComplete();
    }

    @Override public void onResult(BaseResponse2 response) {
        ToastUtils.show(getContext(), response.getMessage());
    }

    @Override public void onRefresh() {
        refreshFollows();
    }

    @Override public void onLoadMore() {
        // Resets the input after a send: it clears the text, re-enables the button that onClick
        // disabled, and hides the input and keyboard.
        if (commentEdit != null) {
            commentEdit.clearText();
            commentEdit.getSendBtn().setEnabled(true);
            hideCommentInput();
        }
        // A commentPosition of 0, which is also its value before any comment click, skips the
        // preview request.
        if (commentPosition != 0) {
            ((FollowPagePresenter) presenter).loadPreview(commentPosition);
        }
    }

    @Override public void onComments(CommentListResponse response) {
        int position = ((FollowAdapter) adapter).findPositionById(commentPosition);
        // The item's existing comments are cleared before they are replaced with the response's
        // list.
        adapter.getItem(position).getComments().clear();
        adapter.getItem(position).setComments(response.getComments());
        adapter.notifyDataSetChanged();
    }

    public void refreshFollows() {
        listView.setRefreshing(true);
        // Set before the request so that onFeeds clears the old items.
        refreshing = true;
        presenter.refresh();
    }

    @Override protected int getPageSize() {
        return 15;
    }

    /**
     * The next page is triggered when fewer than 2 rows remain below the visible ones, instead of
     * the base threshold of 5.
     */
    @Override protected int getScrollThreshold() {
        return 2;
    }

    //显示评论输入框
    private void showCommentInput() {
        // commenting is set first, so from here on scrolls are compared against the held
        // scrollPosition.
        commenting = true;
        if (commentEdit != null) {
            commentEdit.setVisibility(View.VISIBLE);
            showKeyboard(commentEdit.getEditText());
        } else {
            // On the first call this builds the input view, anchors it to the container's bottom
            // edge, and wires the mention and send handlers before adding it.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            commentEdit = new CommentEditView(getContext());
            commentEdit.setMentionListener(new CommentEditView.MentionListener() {
                @Override public void onMention(Editable edittext) {
                    Intent intent = new Intent(getActivity(), MentionFriendActivity.class);
                    startActivityForResult(intent, MENTION_REQUEST_CODE);
                }
            });
            commentEdit.setOnSendClickListener(this);
            container.addView(commentEdit, params);
            showKeyboard(commentEdit.getEditText());
        }
    }

    //隐藏评论输入框
    private void hideCommentInput() {
        if (commentEdit != null) {
            hideKeyboard(commentEdit.getEditText());
            commentEdit.setVisibility(View.GONE);
        }
        commenting = false;
    }

    /**
     * 更新后，刷新列表
     * @param wrapperE
     */
    @Subscribe(threadMode = ThreadMode.MAIN) public void onEventMainThread(StringWrapperE wrapperE) {
        refreshFollows();
    }

    @Override public void onCommentClick(int position,
        FeedComment feedComment) {
        commentPosition = position;
        showCommentInput();
        if (feedComment != null) {
            // When replying to an existing comment, the author's nickname is inserted with a
            // leading @ and a trailing space.
            commentEdit.appendText("@" + feedComment.getUser().getNickname() + " ");
        }
    }

    @Override public void onCommentDelete(int position,
        FeedComment feedComment) {
        // The position is recorded before the presenter is called with the comment's id.
        commentPosition = position;
        ((FollowPagePresenter) presenter).unfollow(feedComment.getCommentId());
    }

    @Override public void onApiError(ApiError error) {
        super.onApiError(error);
        if (commentEdit != null) {
            commentEdit.getSendBtn().setEnabled(true);
        }
    }

    @Override public void onClick(View v) {
        super.onClick(v);
        // The superclass call above handles the create-topic and search ids.
        if (v.getId() == R.id.comment_send) {
            ((FollowPagePresenter) presenter).search(commentPosition, commentEdit.getEditTextString());
            // Stays disabled until onLoadMore or onApiError re-enables it, so a second tap cannot
            // send the same text again.
            commentEdit.getSendBtn().setEnabled(false);
        }
    }

    @Override public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
        int totalItemCount) {
        if (!commenting) {
            scrollPosition = firstVisibleItem;
        }
        // This branch runs only while commenting, since otherwise scrollPosition was just set to
        // firstVisibleItem. commentEdit is non-null there, because only showCommentInput sets
        // commenting. Once the first visible row moves, the input is hidden and its text is
        // dropped.
        if (firstVisibleItem != scrollPosition) {
            hideCommentInput();
            commentEdit.clearText();
        }
        // The superclass call still runs, so paging keeps working while commenting.
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
    }

    private void showKeyboard(EditText editText) {
        // showSoftInput acts on a view that has focus, so the field is made focusable and focus is
        // requested first.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm =
            (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }

    private void hideKeyboard(EditText editText) {
        InputMethodManager imm =
            (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ArrayList<Integer> list = new ArrayList<>();
        // List positions run one ahead of adapter indices, so each lookup subtracts 1. View types
        // 0 and 4 open the work detail with a one-item id list at index 0. Types 2 and 3 open the
        // feed detail by feed id, -1 shows a deleted notice, and any other type does nothing.
        switch (adapter.getItemViewType(position - 1)) {
            case 0:
                FeedItem feedItem = adapter.getItem(position - 1);
                list.add(feedItem.getAction().getWorkId());
                WorkDetailActivity.start6(getContext(), list, 0);
                break;
            case 4:
                FeedItem feedItem1 = adapter.getItem(position - 1);
                list.add(feedItem1.getAction().getWorkId());
                WorkDetailActivity.start6(getContext(), list, 0);
                break;
            case 2:
                FeedItem feedItem2 = adapter.getItem(position - 1);
                int sourceId = feedItem2.getFeedId();
                FeedDetailActivity.start(getContext(), sourceId);
                break;
            case 3:
                FeedItem feedItem3 = adapter.getItem(position - 1);
                int sourceId1 = feedItem3.getFeedId();
                FeedDetailActivity.start(getContext(), sourceId1);
                break;
            case -1:
                ToastUtils.show(getContext(), getString(R.string.moment_delete));
                break;
            default:
        }
    }

    @Override public void onDelete(int position) {
        ((FollowPagePresenter) presenter).follow(position);
    }
}
