/*
 * Shows one work's detail with its comments and lets the user post, reply to and delete comments.
 * The base class's pull-to-refresh list gets a WorkDetailView header and is placed in this
 * fragment's own layout, under a title bar and above a comment editor. WorkDetailPresenter is
 * built in initPresenter with the workId from the arguments; it fills the header through onWork
 * and the list through onComments. Sending a comment goes straight through WorkApi, then sets
 * firstLoad and refreshes the presenter, so onComments replaces the list. selectedPosition is
 * shared by onItemAction, the comment menu and onMessage, and the host activity must implement
 * DownloadInterface.
 */
package cn.dorbevik.toshow.mainui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.adapter.BaseListAdapter;
import cn.dorbevik.toshow.adapter.CommentAdapter;
import cn.dorbevik.toshow.api.WorkApi;
import cn.dorbevik.toshow.api.WorkEditApi;
import cn.dorbevik.toshow.callback.WorkCommentView;
import cn.dorbevik.toshow.callback2.ApiError;
import cn.dorbevik.toshow.callback2.ResultHandler;
import cn.dorbevik.toshow.config.AppState;
import cn.dorbevik.toshow.model.BaseResponse2;
import cn.dorbevik.toshow.model.comment.Comment;
import cn.dorbevik.toshow.model.comment.CommentListResponse;
import cn.dorbevik.toshow.model.workdetail.WorkDetail;
import cn.dorbevik.toshow.model.workdetail.WorkResponse;
import cn.dorbevik.toshow.presenter.WorkDetailPresenter;
import cn.dorbevik.toshow.share.WorkSharePopup;
import cn.dorbevik.toshow.util.ToastUtils;
import cn.dorbevik.toshow.view.CommentEditView;
import cn.dorbevik.toshow.view.DialogUtils;
import cn.dorbevik.toshow.view.WorkDetailView;

import java.lang.ref.WeakReference;
import java.util.List;

public class WorkDetailFragment2 extends BaseListFragment<Comment>
        implements WorkCommentView,
        cn.dorbevik.toshow.view.WorkDetailView.CommentListener,
        cn.dorbevik.toshow.view.WorkDetailView.PlaybackListener,
        cn.dorbevik.toshow.view.CommentView.CommentActionListener {


    /**
     * Request code for the friend picker; onActivityResult appends a name only for results
     * carrying this code.
     */
    public static final int MENTION_REQUEST_CODE = 42;
    private static final String WORK_ID_KEY = "workId";

    private int workId;
    private WorkDetail workModel;
    private WorkDetailView workDetailView;
    private DownloadInterface downloadInterface;

    /**
     * Adapter position from the last onItemAction. It is never reset, so onMessage removes
     * whichever row was picked last.
     */
    private int selectedPosition;

    FrameLayout contentLayout;

    ImageView leftButton;
    ImageView rightButton;
    TextView titleView;
    CommentEditView commentView;

    /**
     * Set only in newInstance and not kept in the arguments. A fragment that Android recreates
     * through the no-arg constructor has it null, which onPlayStateChanged checks for.
     */
    private WorkDetailView.PlaybackListener statusListener;

    public static WorkDetailFragment2 newInstance(int workId, WorkDetailView.PlaybackListener statusListener) {
        WorkDetailFragment2 fragment = new WorkDetailFragment2();
        Bundle bundle = new Bundle();
        bundle.putInt(WORK_ID_KEY, workId);
        fragment.setArguments(bundle);
        fragment.statusListener = statusListener;
        return fragment;
    }

    @Override
    void initPresenter() {
        // Without arguments workId stays 0, and the presenter is built with 0.
        if (getArguments() != null) {
            workId = getArguments().getInt(WORK_ID_KEY);
        }
        WorkEditApi api = new WorkEditApi();
        presenter = new WorkDetailPresenter(this, api, workId);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View mainView = inflater.inflate(R.layout.fragment_workdetail, container, false);
        
        // The base class builds the list view here; listView is used below, so this call must come
        // first, and its result is nested inside content_layout.
        View contentView = super.onCreateView(inflater, container, savedInstanceState);

        // Set true again once the first batch of comments arrives in onComments.
        needsRefresh = false;
        workDetailView = new WorkDetailView(getActivity());
        workDetailView.setStatusListener(this);
        // Only pull-down refresh is enabled on the list.
        listView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.PULL_FROM_START);
        // As a list header, the detail view scrolls together with the comments.
        listView.getRefreshableView().addHeaderView(workDetailView);

        contentLayout = (FrameLayout) mainView.findViewById(R.id.content_layout);
        contentLayout.addView(contentView);

        titleView = (TextView) mainView.findViewById(R.id.title);
        titleView.setText(R.string.work_particulars);
        leftButton = (ImageView) mainView.findViewById(R.id.left_btn);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        rightButton = (ImageView) mainView.findViewById(R.id.right_btn);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSharePopup();
            }
        });

        commentView = (CommentEditView) mainView.findViewById(R.id.comment_view);
        commentView.setOnSendClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendComment();
            }
        });

        // Opens the friend picker; the chosen name comes back through onActivityResult.
        commentView.setMentionListener(new cn.dorbevik.toshow.view.CommentEditView.MentionListener() {
            @Override
            public void onMention(Editable text) {
                Intent intent = new Intent(getActivity(), MentionFriendActivity.class);
                startActivityForResult(intent, MENTION_REQUEST_CODE);
            }
        });

        return mainView;
    }

    @Override
    BaseListAdapter<Comment> createAdapter() {
        CommentAdapter commentAdapter = new CommentAdapter(getActivity());
        commentAdapter.setListener(this);
        return commentAdapter;
    }

    /**
     * The host must implement DownloadInterface, otherwise this throws a ClassCastException naming
     * the host. The reference is dropped again in onDetach().
     */
    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        try {
            downloadInterface = (DownloadInterface) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement DownloadInterface");
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        downloadInterface = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the presenter so no callbacks reach a destroyed fragment.
        presenter.detach();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Appends the friend picked in the mention screen
        if (requestCode == MENTION_REQUEST_CODE && data != null) {
            // The trailing space separates the name from whatever the user types next.
            String name = data.getStringExtra("name_key") + " ";
            commentView.appendText(name);
        }

        // A result code of 5 is passed on to the host activity, which then closes, whatever the
        // request code was.
        if (resultCode == 5) {
            getActivity().setResult(resultCode);
            getActivity().finish();
        }
    }

    @Override
    public void onWork(WorkResponse response) {
        // The header receives its listeners and the download interface from onAttach. commentView
        // targets this work until prepareComment switches it.
        workModel = response.getWork();
        workDetailView.setListener(this);
        workDetailView.setModel(workModel);
        workDetailView.setDownloadInterface(downloadInterface);
        commentView.setWorkId(workModel.getWorkId());
    }

    @Override
    public void onComments(CommentListResponse response) {
        needsRefresh = true;
        // When firstLoad is set, new comments replace the list; otherwise they are appended. For
        // example, after sendComment sets firstLoad, the refreshed first page clears and refills
        // the adapter.
        if (firstLoad) {
            adapter.clear();
        }
        List<Comment> comments = response.getComments();
        if (comments != null) {
            adapter.addAll(comments);
        }

        // Ends the pull-to-refresh indicator, then clears firstLoad so that later pages append.
        listView.onRefreshComplete();
        firstLoad = false;
    }

    @Override
    public void onCommentAction(Comment comment) {
        // Replying to a comment prefills "@nickname " and opens the keyboard.
        commentView.appendText("@" + comment.getNickname() + " ");
        showKeyboard();
    }

    @Override
    public void onApiError(ApiError error) {
        // Errors are shown only while the fragment is visible to the user, so a page that is off
        // screen stays silent.
        if (getUserVisibleHint()) {
            super.onApiError(error);
        }
    }

    @Override
    public void onItemAction(int position) {
        selectedPosition = position;
        Comment comment = adapter.getItem(position);
        // The menu opens only for the work's owner or the comment's author; for anyone else the
        // tap only updates selectedPosition.
        if (isOwnWork() || isOwnComment(comment)) {
            showCommentMenu();
        }
    }

    private boolean isOwnWork() {
        // Compares AppState.uid with the work's user id as the code stands.
        return AppState.uid == workModel.getUserId();
    }

    private boolean isOwnComment(Comment comment) {
        return comment.getUserId() == AppState.uid;
    }

    private void showCommentMenu() {
        android.support.v7.app.AlertDialog.Builder builder = DialogUtils.createBuilder(getActivity());
        // The listener copies the position now, so a later tap does not change which comment this
        // dialog deletes. It holds the fragment weakly.
        builder.setItems(R.array.comment_selection, new CommentMenuListener(this, selectedPosition));
        builder.show();
    }

    private void sendComment() {
        String content = commentView.getEditTextString();
        // Blank text shows a hint and sends nothing.
        if (TextUtils.isEmpty(content)) {
            ToastUtils.show(getActivity(), getString(R.string.comment_empty_hint));
        } else {
            WorkApi api = new WorkApi();
            api.commentWork(commentView.getWorkId(), content, new ResultHandler<BaseResponse2>() {
                @Override
                public void onSuccess(BaseResponse2 response) {
                    // The comment is sent; a page that was left or swiped away meanwhile has
                    // nothing left to show it in.
                    if (getContext() == null) {
                        return;
                    }
                    // Makes the next onComments replace the list instead of appending to it.
                    firstLoad = true;
                    presenter.refresh();
                    commentView.clearText();
                    hideKeyboard();
                    commentView.getSendBtn().setEnabled(true);
                    ToastUtils.show(getContext(), response.getMessage());
                }

                @Override
                public void onError(ApiError error) {
                    // The send button is enabled again on failure as well as on success.
                    commentView.getSendBtn().setEnabled(true);
                    onApiError(error);
                }
            });
            // Disabled once the request is started, so the same comment cannot be sent twice while
            // it is pending.
            commentView.getSendBtn().setEnabled(false);
        }
    }

    private void deleteComment(int position) {
        // Positions past the end are ignored, for example when the list was refreshed to fewer
        // rows after the dialog opened.
        if (adapter.getCount() > position) {
            Comment comment = adapter.getItem(position);
            // The presenter field has the base type, so deletion needs the concrete
            // WorkDetailPresenter.
            if (presenter instanceof WorkDetailPresenter) {
                ((WorkDetailPresenter) presenter).deleteComment(comment.getCommentId());
            }
        }
    }

    @Override
    public void onMessage(String message) {
        // Removes the row at selectedPosition whatever the message says.
        adapter.removeAt(selectedPosition);
    }

    public void showSharePopup() {
        // Does nothing until onWork has supplied the model.
        if (workModel != null) {
            WorkSharePopup.startWork(getContext(), workModel.getWorkId(), workModel.getUserId());
        }
    }

    /**
     * Static, and holding only a weak reference, so an open dialog does not keep the fragment
     * alive.
     */
    private static class CommentMenuListener implements DialogInterface.OnClickListener {

        private WeakReference<WorkDetailFragment2> fragmentRef;
        private int position;

        public CommentMenuListener(WorkDetailFragment2 fragment, int position) {
            fragmentRef = new WeakReference<>(fragment);
            this.position = position;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            WorkDetailFragment2 fragment = fragmentRef.get();

            if (fragment != null) {
                switch (which) {
                    // Index 0 is the first entry of R.array.comment_selection and deletes the
                    // comment; other entries do nothing.
                    case 0:
                        fragment.deleteComment(position);
                        break;
                }
            }
        }
    }

    /**
     * Implemented by the host activity and passed to the header view in onWork.
     */
    public interface DownloadInterface {
        void startDownload(String downloadUrl, String coverUrl, boolean isPrivate);
    }


    @Override
    public void onCommentClicked(WorkDetail enrolledModel, int position) {
        // Targets the clicked work's id; the position is not used.
        prepareComment(enrolledModel.getWorkId());
        showKeyboard();
    }

    @Override
    public void onCommentPosted(int workId, String userName, int position) {
        // Like onCommentClicked, but also prefills "@userName " to reply to that user.
        prepareComment(workId);
        commentView.appendText("@" + userName + " ");
        showKeyboard();
    }

    /**
     * The workId stored here is the one sendComment posts to.
     */
    private void prepareComment(int workId) {
        commentView.setVisibility(View.VISIBLE);
        commentView.requestInputFocus();
        commentView.setWorkId(workId);
    }

    private void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(commentView.getEditText(), InputMethodManager.SHOW_IMPLICIT);
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Toggles the soft keyboard instead of hiding it for a particular view.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void onPlayStateChanged(boolean playing) {
        // Forwards the header's play state to the listener given to newInstance.
        if (statusListener != null) {
            statusListener.onPlayStateChanged(playing);
        }
    }
}
