/*
 * Shows one feed item and its comments. A header chosen from the feed's type sits above the
 * comment list, and a comment box sends new comments. The FollowPresenter, built from the FeedId
 * argument, delivers the feed to onFeed and pages of comments to onComments. firstLoad and
 * needsRefresh, inherited from BaseListFragment, decide whether a page replaces the list and
 * whether another page may be requested. Sending a comment or getting a presenter result sets
 * firstLoad and refreshes, so the list is rebuilt from the first page; mentions come back from
 * MentionFriendActivity into the comment box.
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
import android.widget.ListView;
import android.widget.TextView;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.adapter.BaseListAdapter;
import cn.dorbevik.toshow.adapter.CommentAdapter;
import cn.dorbevik.toshow.api.ExploreApi;
import cn.dorbevik.toshow.config.AppState;
import cn.dorbevik.toshow.callback.FeedDetailView;
import cn.dorbevik.toshow.model.BaseResponse2;
import cn.dorbevik.toshow.model.comment.Comment;
import cn.dorbevik.toshow.model.follow.feed.CommentListResponse;
import cn.dorbevik.toshow.model.follow.feed.FeedComment;
import cn.dorbevik.toshow.model.follow.feed.FeedDetailResponse;
import cn.dorbevik.toshow.model.follow.feed.FeedItem;
import cn.dorbevik.toshow.callback2.ApiError;
import cn.dorbevik.toshow.callback2.ResultHandler;
import cn.dorbevik.toshow.presenter.FollowPresenter;
import cn.dorbevik.toshow.util.ToastUtils;
import cn.dorbevik.toshow.view.CommentEditView;
import cn.dorbevik.toshow.view.CommentView;
import cn.dorbevik.toshow.view.CommentsItemNoIconView;
import cn.dorbevik.toshow.view.DialogUtils;
import cn.dorbevik.toshow.view.FollowBaseView;
import cn.dorbevik.toshow.view.FollowMomentView;
import cn.dorbevik.toshow.view.FollowTopicView;
import cn.dorbevik.toshow.view.FollowWorkView;
import cn.dorbevik.toshow.view.RepostWorkFollowView;
import cn.dorbevik.toshow.view.TopicFollowView;

import java.lang.ref.WeakReference;
import java.util.List;

public class FeedDetailFragment extends BaseListFragment implements
		FeedDetailView,
		CommentsItemNoIconView.CommentActionListener,
		CommentView.CommentActionListener {
	/**
	 * Request code for the mention picker opened from the comment box.
	 */
	public static final int REQUEST_MENTION_COMMENT = 42;

	private int feedId;

	/**
	 * Set by onFeed. sendComment, isOwner and the topic header read it, so they rely on the feed
	 * having arrived.
	 */
	private FeedItem feedInfo;

	/**
	 * Built once by addHeaderForType and reused on later feed updates.
	 */
	private FollowBaseView headerView;

	private TextView titleView;

	private CommentEditView commentView;

	/**
	 * Position passed to onItemAction, carried into the options dialog and then to deleteComment.
	 */
	private int selectedPosition;

	public static FeedDetailFragment newInstance(int feedId) {
		FeedDetailFragment fragment = new FeedDetailFragment();
		Bundle args = new Bundle();
		args.putInt("FeedId", feedId);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	BaseListAdapter<Comment> createAdapter() {
		CommentAdapter commentAdapter = new CommentAdapter(getActivity());
		commentAdapter.setListener(this);
		return commentAdapter;
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// needsRefresh stays false until the first comments arrive.
		needsRefresh = false;
		// The base list view is nested in the content frame of the detail layout, which also holds
		// the title, both buttons and the comment box.
		View view = super.onCreateView(inflater, container,
				savedInstanceState);
		View rootView = inflater.inflate(
				R.layout.fragment_workdetail, container, false);
		FrameLayout contentLayout = (FrameLayout) rootView
				.findViewById(R.id.content_layout);
		contentLayout.addView(view);
		titleView = (TextView) rootView
				.findViewById(R.id.title);
		ImageView leftBtn = (ImageView) rootView
				.findViewById(R.id.left_btn);
		leftBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBack();
			}

		});
		ImageView rightBtn = (ImageView) rootView
				.findViewById(R.id.right_btn);
		rightBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The menu belongs to the header, so it exists only after onFeed has built the
				// header.
				headerView.showMoreMenu();
			}

		});
		commentView = (CommentEditView) rootView
				.findViewById(R.id.comment_view);
		commentView.setOnSendClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				sendComment();
			}

		});
		commentView
				.setMentionListener(new CommentEditView.MentionListener() {

					@Override
					public void onMention(Editable s) {
						Intent intent = new Intent(
								getActivity(),
								MentionFriendActivity.class);
						startActivityForResult(intent, REQUEST_MENTION_COMMENT);
					}

				});
		return rootView;
	}

	@Override
    void initPresenter() {
		// The id is read before the presenter is built, because FollowPresenter takes it in its
		// constructor.
		if (getArguments() != null) {
			feedId = getArguments().getInt("FeedId");
		}
		ExploreApi api = new ExploreApi();
		presenter = new FollowPresenter(this, api, feedId);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The trailing space separates the mention from the text that follows.
		if (requestCode == REQUEST_MENTION_COMMENT && data != null) {
			String userName = data.getStringExtra("name_key")
					+ " ";
			commentView.appendText(userName);
		}
		// Checked for every request code: result 5 from any child screen is passed to this
		// screen's caller, and this screen then finishes.
		if (resultCode == 5) {
			getActivity().setResult(resultCode);
			getActivity().finish();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		presenter.detach();
	}

	@Override
	public void onFeed(FeedDetailResponse response) {
		feedInfo = response.getFeed();
		// The header must exist before setModel runs on it below.
		addHeaderForType(response.getFeed().getType());
		listView.onRefreshComplete();
		// Every branch makes the same call; a header of any other class, or no header, gets no
		// model.
		if (headerView instanceof RepostWorkFollowView) {
			headerView.setModel(feedInfo);
		} else if (headerView instanceof FollowTopicView) {
			headerView.setModel(feedInfo);
		} else if (headerView instanceof TopicFollowView) {
			headerView.setModel(feedInfo);
		} else if (headerView instanceof FollowWorkView) {
			headerView.setModel(feedInfo);
		} else if (headerView instanceof FollowMomentView) {
			headerView.setModel(feedInfo);
		}

	}

	private void addHeaderForType(int type) {
		// Feed types are shifted down by one. Type 3 gives a repost-work header, 4 a repost-topic
		// header, 2 a published-topic header, 5 a joined-topic work and 0 a moment.
		int code = type - 1;
		// Only the first feed builds a header; later calls keep the existing header and title.
		if (headerView == null) {
			if (code == 2) {
				headerView = new RepostWorkFollowView(
						getContext(), 3);
				((RepostWorkFollowView) headerView)
						.setListener(this);
				titleView.setText(R.string.repost_work);
			} else if (code == 3) {
				headerView = new FollowTopicView(getContext(),
						3);
				((FollowTopicView) headerView)
						.setListener(this);
				titleView.setText(R.string.repost_topic);
			} else if (code == 1) {
				headerView = new TopicFollowView(
						getContext(), 3);
				((TopicFollowView) headerView)
						.setListener(this);
				// Put edit button
				if (feedInfo.getUser().getUserId() == AppState.uid) {
					headerView.showEditTopic();
				}
				titleView.setText(R.string.publish_topic);
			} else if (code == 4) {
				headerView = new FollowWorkView(getContext(),
						3);
				((FollowWorkView) headerView)
						.setListener(this);
				titleView.setText(R.string.join_topic);
			} else if (code == -1) {
				headerView = new FollowMomentView(
						getContext(), 3);
				((FollowMomentView) headerView).setListener(this);
				titleView.setText(R.string.feed_detail);
			}
			// Side padding comes from title_margin and the top from title_margin_small, with no
			// bottom padding.
			int padding = getResources()
					.getDimensionPixelSize(
							R.dimen.title_margin);
			int padding2 = getResources()
					.getDimensionPixelSize(
							R.dimen.title_margin_small);
			headerView.setPadding(padding, padding2, padding, 0);
			((ListView) listView.getRefreshableView()).addHeaderView(headerView);
		}

	}

	@Override
	public void onComments(CommentListResponse response) {
		listView.onRefreshComplete();
		// On a first page (the initial load or a reload after a send or a result) the old comments
		// are removed before the new ones are added.
		if (firstLoad) {
			adapter.clear();
			firstLoad = false;
			adapter.notifyDataSetChanged();
		}
		List<FeedComment> feedComments = response
				.getComments();
		int len = feedComments.size();
		for (int i = 0; i < len; i++) {
			FeedComment fc = feedComments.get(i);
			// Each feed comment is mapped to the adapter's Comment type, with 0 and empty strings
			// for the last three fields.
			Comment comment = new Comment(fc.getCommentId(),
					fc.getUser(), fc.getContent(),
					fc.getTimestamp(), 0, "", "");
			adapter.add(comment);
		}
		// Only a page of comments lets the next one be asked for, so no bottom load overlaps
		// a refresh whose first page is still to come.
		needsRefresh = true;
	}

	@Override
	public void onResult(BaseResponse2 response) {
		// Reloads comments from the first page; firstLoad makes onComments clear the old list when
		// the page arrives.
		if (presenter instanceof FollowPresenter) {
			((FollowPresenter) presenter).refresh2();
			firstLoad = true;
		}

	}

	@Override
	public void onCommentClick(int position, FeedComment comment) {
		// Only raises the keyboard; the text in the comment box is left as it is.
		showKeyboard();
	}

	@Override
	public void onCommentDelete(int position,
			FeedComment comment) {

	}

	public void onBack() {
		presenter.cancel();
		getActivity().finish();
	}

	private void sendComment() {
		String comment = commentView.getEditTextString();
		// Empty text is refused with a hint, and nothing is sent.
		if (TextUtils.isEmpty(comment)) {
			ToastUtils.show(getActivity(),
					getString(R.string.comment_empty_hint));
		} else {
			// The send button stays disabled while the request is in flight, so a tap sends one
			// comment; both callbacks enable it again.
			commentView.getSendBtn().setEnabled(false);
			ExploreApi api = new ExploreApi();
			api.commentFeed(feedInfo.getFeedId(), comment,
					new ResultHandler<BaseResponse2>() {

						@Override
						public void onSuccess(
								BaseResponse2 response) {
							// The refresh below then replaces the list from its first page, which
							// includes the new comment.
							firstLoad = true;
							commentView.clearText();
							commentView.getSendBtn()
									.setEnabled(true);
							presenter.refresh();

						}

						@Override
						public void onError(ApiError error) {
							commentView.getSendBtn()
									.setEnabled(true);
							// The text is cleared only on success, so after an error it remains in
							// the box to be sent again.
							onApiError(error);
						}

					});
		}

	}

	private void showKeyboard() {
		InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(commentView.getEditText(),
				InputMethodManager.SHOW_IMPLICIT);

	}

	@Override
	public void onCommentAction(Comment comment) {
		// A reply puts @, the author's nickname and a space into the box.
		commentView.appendText("@" + comment.getNickname()
				+ " ");
		showKeyboard();
	}

	@Override
	public void onItemAction(int position) {
		this.selectedPosition = position;
		Comment comment = (Comment) adapter.getItem(position);
		// Options appear only for the feed's owner or the comment's author; for anyone else
		// nothing happens.
		if (isOwner() || isOwnComment(comment)) {
			showCommentOptions();
		}
	}

	private boolean isOwner() {
		return AppState.uid == feedInfo.getUser().getUserId();
	}

	private boolean isOwnComment(Comment comment) {
		return comment.getUserId() == AppState.uid;
	}

	private void showCommentOptions() {
		// The option listener holds this fragment weakly and receives the position by value.
		android.support.v7.app.AlertDialog.Builder builder = DialogUtils.createBuilder(getActivity());
		builder.setItems(R.array.comment_selection,
				new CommentOptionListener(
						this, selectedPosition));
		builder.show();
	}

	private void deleteComment(int position) {
		Comment comment = (Comment) adapter.getItem(position);
		// Deletion is requested through the presenter with the comment's id.
		if (presenter instanceof FollowPresenter) {
			((FollowPresenter) presenter)
					.loadItem(comment.getCommentId());
		}
	}

	/**
	 * Static, with a weak reference, so an open dialog does not keep the fragment alive; once the
	 * reference is cleared, a click does nothing.
	 */
	private static class CommentOptionListener implements
			android.content.DialogInterface.OnClickListener {
		private WeakReference<FeedDetailFragment> activityRef;
		private int position;

		public CommentOptionListener(
				FeedDetailFragment activity, int position) {
			this.activityRef = new WeakReference<FeedDetailFragment>(
					activity);
			this.position = position;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			FeedDetailFragment activity = activityRef.get();
			if (activity != null) {
				// Item 0 of comment_selection deletes the comment; any other item does nothing.
				switch (which) {
				case 0:
					activity.deleteComment(position);
					break;
				}
			}

		}

	}

}
