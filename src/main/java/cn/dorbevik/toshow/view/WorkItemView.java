/*
 * Shows a compact work card with an image, a description, a like icon and a count, redrawn from a
 * WorkModel each time setModel is called. Tapping the image opens the detail screen for this one
 * work. Tapping the like area sends a praise or unpraise request, and its weakly held callback
 * updates the model and the icon only on success.
 */
package cn.dorbevik.toshow.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dorbevik.toshow.ErrorHandler;
import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.api.ShareApi;
import cn.dorbevik.toshow.callback2.ApiError;
import cn.dorbevik.toshow.callback2.ResultHandler;
import cn.dorbevik.toshow.image.GlideImageLoader;
import cn.dorbevik.toshow.mainui.WorkDetailActivity;
import cn.dorbevik.toshow.model.BaseResponse2;
import cn.dorbevik.toshow.model.follow.WorkModel;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * contains all components of a work item;
 */
public class WorkItemView extends LinearLayout implements View.OnClickListener {

  private ImageView workImg;
  private TextView description;

  private View likeLayout;
  private ImageView likeIcon;
  private TextView likeCount;

  private GlideImageLoader imageLoader;

  private ShareApi itemManager;
  private WorkModel model;

  public WorkItemView(Context context) {
    super(context);
    init();
  }

  public WorkItemView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public WorkItemView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public WorkItemView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    init();
  }

  private void init() {
    // The layout must be inflated into this view before the findViewById calls can find its
    // children.
    LayoutInflater.from(getContext()).inflate(R.layout.item_work, this, true);
    workImg = (ImageView) findViewById(R.id.work_img);
    workImg.setOnClickListener(this);

    description = (TextView) findViewById(R.id.description);

    likeLayout = findViewById(R.id.like_layout);
    likeLayout.setOnClickListener(this);
    likeIcon = (ImageView) findViewById(R.id.like_icon);
    likeCount = (TextView) findViewById(R.id.like_count);

    imageLoader = new GlideImageLoader(getContext());
  }

  public void setModel(WorkModel model) {
    this.model = model;
    bindModel();
  }

  private void bindModel() {
    imageLoader.load(model.getImageUrl(), workImg);
    description.setText(model.getDescription());
    updateLikeState();
  }

  private void updateLikeState() {
    if (model.isPraised()) {
      likeIcon.setImageResource(R.drawable.likedpoint);
    } else {
      likeIcon.setImageResource(R.drawable.unlikepoint);
    }
    // The count is always shown as a number, including 0.
    likeCount.setText(model.getPraiseNum() + "");
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.like_layout:
        toggleLike();
        break;
      case R.id.work_img:
        openWorkDetail();
        break;
    }
  }

  private void openWorkDetail() {
    Intent i = new Intent(getContext(), WorkDetailActivity.class);
    // The detail screen takes a list of work ids; here the list holds just this work.
    ArrayList<Integer> array = new ArrayList<>();
    array.add(model.getWorkId());
    i.putIntegerArrayListExtra("workIds", array);

    Context context = getContext();
    // From an Activity, the detail screen starts with request code 4 so that it can return a
    // result; any other context starts it without one.
    if (context instanceof Activity) {
      ((Activity) context).startActivityForResult(i, 4);
    } else {
      context.startActivity(i);
    }
  }


  private void toggleLike() {
    // The current praised flag chooses the request, and the callback carries the target state.
    if (model.isPraised()) {
      getItemManager().unpraiseWork(model.getWorkId(), WorkItemLikeCallback.create(this, false));
    } else {
      getItemManager().praiseWork(model.getWorkId(), WorkItemLikeCallback.create(this, true));
    }
  }


  /**
   * Toggles the praised flag and moves the count by one. For example, a praised work with 10 likes
   * becomes unpraised with 9.
   */
  private void flipLikeState() {
    if (model.isPraised()) {
      model.setPraised(0);
      model.setPraiseNum(model.getPraiseNum() - 1);
    } else {
      model.setPraised(1);
      model.setPraiseNum(model.getPraiseNum() + 1);
    }
  }

  private ShareApi getItemManager() {
    if (itemManager == null) {
      itemManager = new ShareApi();
    }
    return itemManager;
  }

  /**
   * Holds the item weakly, so a late response does not keep a discarded view alive. It is skipped
   * if the view is gone. The state is flipped only if it is not already the requested one.
   */
  private static final class WorkItemLikeCallback extends ResultHandler<BaseResponse2> {

    public static WorkItemLikeCallback create(WorkItemView view, boolean praise) {
      WeakReference<WorkItemView> ref = new WeakReference<>(view);
      return new WorkItemLikeCallback(ref, praise);
    }

    private WorkItemLikeCallback(WeakReference<WorkItemView> ref, boolean praise) {
      this.ref = ref;
      this.praise = praise;
    }

    private WeakReference<WorkItemView> ref;
    /**
     * The state the request asked for: true for praise, false for unpraise.
     */
    private boolean praise;

    @Override
    public void onSuccess(BaseResponse2 baseResponse2) {
      WorkItemView view = ref.get();
      if (view != null) {
        if (view.model.isPraised() != praise) view.flipLikeState();
        view.updateLikeState();
      }
    }

    @Override
    public void onError(ApiError error) {
      WorkItemView view = ref.get();
      if (view != null) {
        // The model and the icon keep their state when the request fails.
        view.showError(error);
      }
    }
  }

  private void showError(ApiError error) {
    // A new ErrorHandler is made for each error.
    new ErrorHandler(getContext()).handleError(error);
  }
}
