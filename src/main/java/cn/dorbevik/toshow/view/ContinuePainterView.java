/*
 * Shows one painter tile, with an avatar, a name and a background image, and opens a screen when
 * tapped. Each constructor runs init, which inflates item_continue_painter into this view, caches
 * the three child views and makes the view its own click listener. setModel stores a
 * SequelWorkModel and binds its image URL and nickname. Without a model, the tile can still be
 * filled through setPainterAvatar and setPainterName. A tap picks its target by whether a model
 * was set: with none it opens TopicCollActivity with sourceWorkId, otherwise WorkDetailActivity
 * for the model's single work.
 */
package cn.dorbevik.toshow.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.image.GlideImageLoader;
import cn.dorbevik.toshow.mainui.TopicCollActivity;
import cn.dorbevik.toshow.mainui.WorkDetailActivity;
import cn.dorbevik.toshow.model.follow.SequelWorkModel;

import java.util.ArrayList;

public class ContinuePainterView extends LinearLayout implements View.OnClickListener {

  /**
   * Null until setModel is called. Whether it is set decides which screen onClick opens.
   */
  private SequelWorkModel model;
  /**
   * Read only when no model is set, so setSourceWorkId matters only for tiles filled without
   * setModel.
   */
  private int sourceWorkId;

  private GlideImageLoader imageLoader;

  private ImageView painterAvatar;
  private TextView painterName;
  private ImageView workBg;

  public ContinuePainterView(Context context) {
    super(context);
    init();
  }

  public ContinuePainterView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public ContinuePainterView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public ContinuePainterView(Context context, AttributeSet attrs, int defStyleAttr,
      int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    init();
  }

  private void init() {
    imageLoader = new GlideImageLoader(getContext());
    // Passing this with attachToRoot true makes the layout a child of this view, so the
    // findViewById calls below can find its children.
    LayoutInflater.from(getContext()).inflate(R.layout.item_continue_painter, this, true);
    painterAvatar = (ImageView) findViewById(R.id.painter_avatar);
    painterName = (TextView) findViewById(R.id.painter_name);
    workBg = (ImageView) findViewById(R.id.work_bg);
    setOnClickListener(this);
  }

  public void setModel(SequelWorkModel model) {
    this.model = model;
    bindData();
  }

  private void bindData() {
    // The model's image URL goes into the avatar view, not into workBg, which keeps whatever the
    // layout gives it.
    imageLoader.load(model.getImageUrl(), painterAvatar);
    painterName.setText(model.getSequelNickname());
  }

  public void setPainterAvatar(int res) {
    painterAvatar.setImageResource(res);
  }

  public void setSourceWorkId(int workId) {
    sourceWorkId = workId;
  }

  public void setPainterName(String s) {
    painterName.setText(s);
  }

  public void hideWorkBg() {
    // INVISIBLE hides the background but keeps its space in the layout, unlike GONE.
    workBg.setVisibility(INVISIBLE);
  }

  private boolean isModelEmpty() {
    return model == null;
  }

  @Override public void onClick(View v) {
    if (isModelEmpty()) {
      Intent intent = new Intent(getContext(), TopicCollActivity.class);
      intent.putExtra(TopicCollActivity.EXTRA_TOPIC_ID, sourceWorkId);
      getContext().startActivity(intent);
    } else {
      // The list holds only this work, so the index 0 passed below points at it.
      ArrayList<Integer> ids = new ArrayList<>();
      ids.add(model.getWorkId());
      WorkDetailActivity.start6(getContext(), ids, 0);
    }
  }
}
