/*
 * Shows and edits the comments of one work: a pull-to-refresh list filled by a ListPresenter, plus
 * an input box for sending comments and mentioning friends. The presenter is built in
 * initPresenter from the workId argument and reports back through the PageView callbacks:
 * onComments for pages, onMessage, which resets the input box, and onWarning, which removes the
 * selected row. refreshing decides whether a page replaces the list and whether the progress image
 * shows, and loadLimit tracks how many rows should be loaded so onScroll can ask for the next page
 * near the bottom. Item actions on a row open a delete menu only for the work's owner or the
 * comment's author.
 */
package cn.dorbevik.toshow.mainui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.adapter.CommentAdapter;
import cn.dorbevik.toshow.api.WorkApi;
import cn.dorbevik.toshow.callback.PageView;
import cn.dorbevik.toshow.callback2.ApiError;
import cn.dorbevik.toshow.config.AppState;
import cn.dorbevik.toshow.model.comment.Comment;
import cn.dorbevik.toshow.model.comment.CommentListResponse;
import cn.dorbevik.toshow.presenter.ListPresenter;
import cn.dorbevik.toshow.presenter.ShareResultCallback;
import cn.dorbevik.toshow.util.ToastUtils;
import cn.dorbevik.toshow.view.CommentEditView;
import cn.dorbevik.toshow.view.CommentView;
import cn.dorbevik.toshow.view.DialogUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.lang.ref.WeakReference;
import java.util.List;

public class CommentsFragment extends BaseFragment implements View.OnClickListener,
        AbsListView.OnScrollListener, PageView, CommentView.CommentActionListener {

    private static final String ARG_WORK_ID = "param_work_id";
    private static final String ARG_IS_MY_WORK = "param_is_my_work";
    /**
     * Request code for MentionFriendActivity, matched in onActivityResult.
     */
    private static final int REQUEST_MENTION = 0;
    /**
     * SCROLL_OFFSET is subtracted from the list's row count in onScroll before comparing with
     * loadLimit; SCROLL_TRIGGER is how many rows may remain below the visible ones before loading
     * more.
     */
    private static final int SCROLL_OFFSET = 2;
    private static final int SCROLL_TRIGGER = 7;

    @BindView(R.id.list) PullToRefreshListView pullToRefreshListView;
    @BindView(R.id.comment_view) CommentEditView comment;
    @BindView(R.id.view_progressbar) ImageView progressBar;

    private int workId;
    private boolean isMyWork;

    private CommentAdapter commentAdapter;
    private ShareResultCallback commentPresenter;
    private boolean refreshing;
    /**
     * Row index from the last onItemAction; onWarning removes this row.
     */
    private int selectedPosition;
    /**
     * Comment rows expected once pending pages arrive: 15 per page, raised by onScroll when it
     * asks for more, lowered by onApiError, and reset to 15 on pull-down.
     */
    private int loadLimit = 15;


    public static CommentsFragment newInstance(int workId, boolean isMyWork) {

        CommentsFragment fragment = new CommentsFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_WORK_ID, workId);
        args.putBoolean(ARG_IS_MY_WORK, isMyWork);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Arguments are read before super.onCreate, so workId and isMyWork are set before anything
        // the base class does there.
        if (getArguments() != null) {
            workId = getArguments().getInt(ARG_WORK_ID);
            isMyWork = getArguments().getBoolean(ARG_IS_MY_WORK);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_comments, container, false);
        ButterKnife.bind(this, view);

        commentAdapter = new CommentAdapter(getActivity());
        commentAdapter.setListener(this);

        // BOTH enables pull-down, which reloads from the start, and pull-up, which appends, on the
        // same list.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshListView.setAdapter(commentAdapter);
        pullToRefreshListView.setOnScrollListener(this);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // refreshing is set before the request so onComments clears the old rows and the
                // progress image stays hidden.
                refreshing = true;
                commentPresenter.refresh();
                loadLimit = 15;
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up appends, so refreshing is cleared and the same onRefreshed call that
                // onScroll makes asks for more.
                refreshing = false;
                commentPresenter.onRefreshed();
            }
        });
        comment.setOnSendClickListener(this);
        comment.setMentionListener(new CommentEditView.MentionListener() {
            @Override
            public void onMention(Editable currentText) {
                Intent intent = new Intent(getActivity(), MentionFriendActivity.class);
                startActivityForResult(intent, REQUEST_MENTION);
            }
        });
        // commentPresenter must already exist here, so initPresenter has to run before
        // onCreateView.
        commentPresenter.refresh();

        return view;
    }

    @Override
    void initPresenter() {
        WorkApi workApi = new WorkApi();
        commentPresenter = new ListPresenter(workApi, this, workId);
    }

    @Override
    public void onLoadingStarted() {
        // The progress image is used only for non-refresh loads, including sending; during
        // pull-down it stays hidden.
        if (!refreshing) {
            ((AnimationDrawable) progressBar.getBackground()).start();
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoadingFinished() {
        if (!refreshing) {
            ((AnimationDrawable) progressBar.getBackground()).stop();
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onApiError(ApiError error) {
        super.onApiError(error);
        // Undoes the step onScroll added so the same page can be asked for again, with 15 as the
        // floor: 30 becomes 15, and 15 would become 0, then is raised back to 15.
        loadLimit -= 15;
        if (loadLimit < 15) loadLimit = 15;
        pullToRefreshListView.onRefreshComplete();
    }

    @Override
    public void onComments(CommentListResponse result) {

        // A pull-down result replaces the list; any other result is appended.
        if (refreshing) {
            commentAdapter.clear();
        }

        List<Comment> comments = result.getComments();
        if (comments != null) {
            commentAdapter.addAll(comments);
        }

        // Stops the pull indicator for either direction and ends the refresh state so later pages
        // append.
        pullToRefreshListView.onRefreshComplete();
        refreshing = false;
    }

    @Override
    public void onMessage(String message) {
        // Pairs with the onLoadingStarted call in sendComment and re-enables the send button
        // disabled there.
        onLoadingFinished();
        hideKeyboard(comment);
        comment.clearText();
        comment.getSendBtn().setEnabled(true);
        pullToRefreshListView.setRefreshing();
        ((ListView) pullToRefreshListView.getRefreshableView()).setSelectionAfterHeaderView();
        ToastUtils.showToast(getActivity(), message);
    }

    private void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getActivity().getApplicationContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public void onWarning(String warning) {
        commentAdapter.removeAt(selectedPosition);
    }

    private void sendComment() {
        String commentText = comment.getEditTextString();

        // Empty text only shows a hint; otherwise the send button stays disabled until onMessage
        // re-enables it.
        if (TextUtils.isEmpty(commentText)) {
            ToastUtils.showToast(getActivity(), getString(R.string.comment_empty_hint));
        } else {
            commentPresenter.onMessage(commentText);
            comment.getSendBtn().setEnabled(false);
            onLoadingStarted();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_MENTION && data != null) {
            // Only a returned Intent is used; the name from name_key gets a trailing space so
            // typing continues after it.
            String name = data.getStringExtra("name_key") + " ";
            comment.appendText(name);
        }
    }

    @Override
    public void onClick(View v) {
        sendComment();
    }

    @Override
    public void onCommentAction(Comment commentModel) {
        // Emptiness is measured before appending: with an empty box, a comment by "abc" inserts
        // "@abc " and focuses the input, while a nickname already mentioned is not added again.
        boolean isTextInputEmpty = comment.getEditTextString().isEmpty();
        if (!comment.getEditTextString().contains("@" + commentModel.getNickname())) {
            comment.appendText("@" + commentModel.getNickname() + " ");
        }

        if (isTextInputEmpty) {
            comment.requestInputFocus();
        }
    }

    @Override
    public void onItemAction(int index) {
        selectedPosition = index;
        Comment comment = commentAdapter.getItem(index);
        // The delete menu is offered on the user's own work, or on the current user's own comments
        // anywhere.
        if (isMyWork || isAuthorComment(comment)) {
            showCommentMenu();
        }
    }

    private boolean isAuthorComment(Comment comment) {
        return comment.getUserId() == AppState.uid;
    }

    private void showCommentMenu() {
        AlertDialog.Builder builder = DialogUtils.createBuilder(getActivity());
        builder.setItems(R.array.comment_selection,
                new CommentOptionListener(this, selectedPosition));
        builder.show();
    }

    private void deleteComment(int position) {
        Comment comment = commentAdapter.getItem(position);
        // Sends the comment's id through onCountLoaded; the row itself leaves the adapter only in
        // onWarning.
        commentPresenter.onCountLoaded(comment.getCommentId());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        commentPresenter.cancel();
        commentPresenter.detach();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        // Example: 17 rows, first visible 5, 6 visible gives 17-2-5-6 = 4, below 7; with loadLimit
        // 15 equal to 17-2 the next page is requested and loadLimit becomes 30. A short page, say
        // 10 comment rows, never matches loadLimit, so scrolling asks for nothing more.
        if ((totalItemCount - SCROLL_OFFSET - firstVisibleItem - visibleItemCount) < SCROLL_TRIGGER) {
            // Equality also stops repeated requests while a page is loading, since the row count
            // stays below the raised loadLimit.
            if (loadLimit == totalItemCount - SCROLL_OFFSET) {
                commentPresenter.onRefreshed();
                loadLimit += 15;
            }
        }
    }

    private static class CommentOptionListener implements DialogInterface.OnClickListener {

        private WeakReference<CommentsFragment> fragmentRef;
        private int position;

        public CommentOptionListener(CommentsFragment fragment, int position) {
            fragmentRef = new WeakReference<>(fragment);
            this.position = position;
        }

        @Override
        public void onClick(DialogInterface dialog, int optionPosition) {
            // If the fragment has been collected the choice is ignored; only option 0, delete, has
            // an action.
            CommentsFragment fragment = fragmentRef.get();
            if (fragment != null) {
                switch (optionPosition) {
                    case 0: fragment.deleteComment(position); break;
                }
            }
        }
    }
}
