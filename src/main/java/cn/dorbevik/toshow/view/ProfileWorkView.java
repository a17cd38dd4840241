/*
 * Shows one work in a profile grid as an image, with a lock badge for hidden works, and reports
 * gestures to a ProfileItemAdapter.ProfileItemListener. init inflates item_profile_work, caches
 * its image views and registers this view for long clicks and, through ViewHelper, for single and
 * double taps. setModel and setPosition supply the work and list position that the listener
 * receives back. A long click calls onItemSelected and a single tap calls onItemClick. A double
 * tap instead praises the work through ViewHelper and plays the like animation on the hover image.
 */
package cn.dorbevik.toshow.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.adapter.ProfileItemAdapter;
import cn.dorbevik.toshow.image.GlideImageLoader;
import cn.dorbevik.toshow.model.profile.WorkModel;
import cn.dorbevik.toshow.view2.DoubleClickListener;
import cn.dorbevik.toshow.view2.ViewHelper;

public class ProfileWorkView extends FrameLayout
    implements View.OnLongClickListener, DoubleClickListener {

  private WorkModel work;
  private ProfileItemAdapter.ProfileItemListener itemListener;
  /**
   * List position handed back to the listener along with the work. It defaults to 0, so call
   * setPosition before gestures can arrive.
   */
  private int position;

  private GlideImageLoader imageLoader;

  private ImageView workImage;
  private ImageView lockIcon;
  private ImageView hoverView;

  public ProfileWorkView(Context context) {
    super(context);
    init();
  }

  public ProfileWorkView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public ProfileWorkView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public ProfileWorkView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    init();
  }

  private void init() {
    imageLoader = new GlideImageLoader(getContext());
    LayoutInflater.from(getContext()).inflate(R.layout.item_profile_work, this, true);
    workImage = (ImageView) findViewById(R.id.work);
    lockIcon = (ImageView) findViewById(R.id.lock);
    hoverView = (ImageView) findViewById(R.id.workHover);
    this.setOnLongClickListener(this);
    ViewHelper.setDoubleClickListener(this, this);
  }

  public void setModel(WorkModel model) {
    work = model;
    bindData();
  }

  public void setPosition(int listPosition) {
    position = listPosition;
  }

  private void bindData() {
    imageLoader.load(work.getImageUrl(), workImage);
    // Both branches set the lock's visibility, so a reused view never keeps the badge state of the
    // work it showed before.
    if (work.isHidden()) {
      lockIcon.setVisibility(VISIBLE);
    } else {
      lockIcon.setVisibility(GONE);
    }
  }

  public void setItemClickListener(ProfileItemAdapter.ProfileItemListener listener) {
    itemListener = listener;
  }

  @Override public boolean onLongClick(View v) {
    itemListener.onItemSelected(work, position);
    // Returning true marks the long click as handled.
    return true;
  }

  @Override public void onSingleClick(View v) {
    itemListener.onItemClick(work, position);
  }

  @Override public void onDoubleClick(View v) {
    // The praise request is sent before the animation starts. This view does not change the work's
    // own praised state.
    ViewHelper.praiseWork(work.getWorkId());
    ViewHelper.playLikeAnimation(getContext(), hoverView);
  }
}
