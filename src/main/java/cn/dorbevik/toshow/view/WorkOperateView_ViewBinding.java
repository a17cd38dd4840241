/*
 * Connects a WorkOperateView to its layout. The constructor looks up the like, comment and repost
 * views in source, casts them into the target's fields, and routes each view's click to the
 * matching target method. It keeps the target and the three views so that unbind can later clear
 * both sides. unbind may be called once; a second call throws.
 */
package cn.dorbevik.toshow.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.dorbevik.toshow.R;

public class WorkOperateView_ViewBinding implements Unbinder {
  private WorkOperateView target;

  private View likeView;

  private View commentView;

  private View repostView;

  @UiThread
  public WorkOperateView_ViewBinding(WorkOperateView target) {
    // Uses the target itself as the source, so the ids are looked up among its own children.
    this(target, target);
  }

  @UiThread
  public WorkOperateView_ViewBinding(final WorkOperateView target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, with the given description, when the id is missing, instead of
    // leaving the field null.
    view = Utils.findRequiredView(source, R.id.like, "field 'like' and method 'like'");
    target.like = Utils.castView(view, R.id.like, "field 'like'", TextView.class);
    likeView = view;
    // DebouncingOnClickListener filters out rapid repeated clicks before calling target.like.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.like();
      }
    });
    view = Utils.findRequiredView(source, R.id.comment, "field 'comment' and method 'comment'");
    target.comment = Utils.castView(view, R.id.comment, "field 'comment'", TextView.class);
    commentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.comment();
      }
    });
    view = Utils.findRequiredView(source, R.id.repost, "field 'repost' and method 'repost'");
    target.repost = Utils.castView(view, R.id.repost, "field 'repost'", TextView.class);
    repostView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.repost();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WorkOperateView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a second unbind fails the check above and throws.
    this.target = null;

    target.like = null;
    target.comment = null;
    target.repost = null;

    // Removes the click listeners, which hold the target, before dropping the view references.
    likeView.setOnClickListener(null);
    likeView = null;
    commentView.setOnClickListener(null);
    commentView = null;
    repostView.setOnClickListener(null);
    repostView = null;
  }
}
