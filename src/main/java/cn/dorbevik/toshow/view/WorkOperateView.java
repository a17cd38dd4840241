/*
 * Shows a feed item's action bar: like, comment and repost counts, with a like icon that reflects
 * whether the item is praised. init inflates item_work_operate, binds the three text views and
 * their click methods through ButterKnife, and creates one ExploreApi that serves every like
 * request. setModel stores the item, and refresh redraws the bar from it. A like tap sends praise
 * or unpraise depending on the current state, and the matching callback updates the item and
 * redraws on success. Comment and repost taps go to the WorkOperateListener, which must be set
 * before they happen.
 */
package cn.dorbevik.toshow.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dorbevik.toshow.ErrorHandler;
import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.api.ExploreApi;
import cn.dorbevik.toshow.callback2.ApiError;
import cn.dorbevik.toshow.callback2.ResultHandler;
import cn.dorbevik.toshow.model.BaseResponse2;
import cn.dorbevik.toshow.model.follow.feed.FeedItem;

import java.lang.ref.WeakReference;

public class WorkOperateView extends RelativeLayout {

  /**
   * Assigned during ButterKnife.bind in init. They are package-private so the binding class can
   * write them directly.
   */
  @BindView(R.id.like) TextView like;
  @BindView(R.id.comment) TextView comment;
  @BindView(R.id.repost) TextView repost;

  private FeedItem work;
  /**
   * A single instance, kept per view, handles both praise and unpraise calls.
   */
  private ExploreApi likeRequest;

  private WorkOperateListener listener;

  public WorkOperateView(Context context) {
    super(context);
    init();
  }

  public WorkOperateView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public WorkOperateView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public WorkOperateView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    init();
  }

  private void init() {
    LayoutInflater.from(getContext()).inflate(R.layout.item_work_operate, this, true);
    // Must run after inflating, because the binding looks up like, comment and repost among this
    // view's children.
    ButterKnife.bind(this);
    likeRequest = new ExploreApi();
  }

  public void setModel(FeedItem model) {
    work = model;
    refresh();
  }

  private void refresh() {
    // Praise and comment counts are drawn as plain numbers, so zero shows as "0".
    updateLikeIcon();
    like.setText(String.valueOf(work.getPraiseCount()));
    comment.setText(String.valueOf(work.getCommentCount()));
    int forwardCount = work.getForwardCount();
    // A zero or negative forward count shows the repost label instead of a number.
    if (forwardCount > 0) {
      repost.setText(String.valueOf(forwardCount));
    } else {
      repost.setText(R.string.repost);
    }
  }

  private void updateLikeIcon() {
    Drawable icon;
    if (work.isPraised()) {
      icon = getResources().getDrawable(R.drawable.like);
    } else {
      icon = getResources().getDrawable(R.drawable.unlike);
    }
    // setCompoundDrawables does not size the drawable, so its bounds are set first. The icon sits
    // to the left of the like count.
    icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
    like.setCompoundDrawables(icon, null, null, null);
  }

  @OnClick(R.id.like) void like() {
    // The feed id identifies the item to the praise API.
    int workId = work.getFeedId();
    // The request toggles the current state. The item and icon change only in the callback after
    // success, so a failed request leaves the display as it was.
    if (work.isPraised()) {
      likeRequest.unpraiseFeed(workId, UnlikeCallback.create(this));
    } else {
      likeRequest.praiseFeed(workId, LikeCallback.create(this));
    }
  }

  @OnClick(R.id.comment) void comment() {
    listener.refresh();
  }

  @OnClick(R.id.repost) void repost() {
    listener.init();
  }

  public void setListener(WorkOperateListener listener) {
    this.listener = listener;
  }

  /**
   * A comment tap arrives as refresh and a repost tap as init. The interface is package-private.
   */
  interface WorkOperateListener {
    void init();

    void refresh();
  }

  /**
   * Holds the view weakly so a pending request does not keep a detached view alive. Success updates
   * the item the request was made for, and redraws only if the view is still alive and shows it.
   */
  private static final class LikeCallback extends ResultHandler<BaseResponse2> {

    private WeakReference<WorkOperateView> viewRef;
    private FeedItem work;

    private LikeCallback(WeakReference<WorkOperateView> viewRef, FeedItem work) {
      this.viewRef = viewRef;
      this.work = work;
    }

    public static LikeCallback create(WorkOperateView view) {
      WeakReference<WorkOperateView> weakView = new WeakReference<>(view);
      // Captures the item at tap time, so the reply updates that item even if the view has been
      // rebound since.
      return new LikeCallback(weakView, view.work);
    }

    @Override protected void onSuccess(BaseResponse2 response) {
      // Marks the item praised and adds one to the count, e.g. 7 becomes 8, unless it is already
      // praised, then redraws the icon and texts.
      if (!work.isPraised()) {
        work.setPraised(1);
        int praiseCount = work.getPraiseCount();
        praiseCount++;
        work.setPraiseCount(praiseCount);
      }
      WorkOperateView view = viewRef.get();
      // Compares by identity: the redraw happens only when the still-alive view shows this same
      // item.
      if (view != null && view.work == work) {
        view.refresh();
      }
    }

    @Override protected void onError(ApiError error) {
      WorkOperateView view = viewRef.get();
      if (view != null) {
        // Errors go to an ErrorHandler built on the view's context. They are dropped once the view
        // has been collected.
        ErrorHandler handler = new ErrorHandler(view.getContext());
        handler.handleError(error);
      }
    }
  }

  /**
   * Mirror of LikeCallback for unpraise. It holds the view weakly, keeps the item captured at
   * request time, and redraws only a live view that still shows that item.
   */
  private static final class UnlikeCallback extends ResultHandler<BaseResponse2> {

    private WeakReference<WorkOperateView> viewRef;
    private FeedItem work;

    private UnlikeCallback(WeakReference<WorkOperateView> viewRef, FeedItem work) {
      this.viewRef = viewRef;
      this.work = work;
    }

    public static UnlikeCallback create(WorkOperateView view) {
      WeakReference<WorkOperateView> weakView = new WeakReference<>(view);
      return new UnlikeCallback(weakView, view.work);
    }

    @Override protected void onSuccess(BaseResponse2 response) {
      // Clears praised and subtracts one from the count, e.g. 8 becomes 7, unless it is already
      // cleared, then redraws.
      if (work.isPraised()) {
        work.setPraised(0);
        int praiseCount = work.getPraiseCount();
        praiseCount--;
        work.setPraiseCount(praiseCount);
      }
      WorkOperateView view = viewRef.get();
      if (view != null && view.work == work) {
        view.refresh();
      }
    }

    @Override protected void onError(ApiError error) {
      WorkOperateView view = viewRef.get();
      if (view != null) {
        ErrorHandler handler = new ErrorHandler(view.getContext());
        handler.handleError(error);
      }
    }
  }
}
