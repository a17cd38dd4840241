/*
 * Binds MainActivity's views and click handlers from a root view, and releases them again. The
 * constructor looks up each required view by id and stores it in the matching activity field. For
 * clickable views it also installs a DebouncingOnClickListener that forwards the click to an
 * activity method, and keeps the view in a private field so unbind() can remove that listener
 * later. unbind() may run only once; afterwards the activity's view fields are null.
 */
package cn.dorbevik.toshow.mainui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.view.ExtendedViewPager;

import de.hdodenhof.circleimageview.CircleImageView;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind(); a null value marks the binding as already released.
   */
  private MainActivity target;

  /**
   * These fields hold the clicked views only so unbind() can detach their listeners; the draw view
   * has no activity field and is reachable only from here.
   */
  private View viewHome;

  private View viewRecommend;

  private View viewNotify;

  private View viewProfile;

  private View viewGuideCreateTopic;

  private View viewGuideDrawing;

  private View viewDraw;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view as the search root, so every id looked up below must exist in
    // the activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // text names the field in that error message.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.content_pager, "field 'viewPager'", ExtendedViewPager.class);
    // A view that is both a field and a click target is looked up once: the cast copy goes to the
    // field and the uncast reference gets the listener.
    view = Utils.findRequiredView(source, R.id.home, "field 'homeView' and method 'toHome'");
    target.homeView = Utils.castView(view, R.id.home, "field 'homeView'", ImageView.class);
    viewHome = view;
    // The debouncing listener ignores a click that follows too closely on one still being handled,
    // so a quick double tap calls toHome() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toHome();
      }
    });
    view = Utils.findRequiredView(source, R.id.recommend, "field 'recommendView' and method 'toRecommend'");
    target.recommendView = Utils.castView(view, R.id.recommend, "field 'recommendView'", ImageView.class);
    viewRecommend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toRecommend();
      }
    });
    view = Utils.findRequiredView(source, R.id.notify, "field 'notifyView' and method 'toNotify'");
    target.notifyView = Utils.castView(view, R.id.notify, "field 'notifyView'", ImageView.class);
    viewNotify = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toNotify();
      }
    });
    view = Utils.findRequiredView(source, R.id.profile, "field 'profileView' and method 'toProfile'");
    target.profileView = Utils.castView(view, R.id.profile, "field 'profileView'", ImageView.class);
    viewProfile = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toProfile();
      }
    });
    target.dot = Utils.findRequiredViewAsType(source, R.id.dot, "field 'dot'", CircleImageView.class);
    target.guide = Utils.findRequiredViewAsType(source, R.id.guide, "field 'guide'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.guide_createtopic, "field 'guide_createtopic' and method 'guide_createTopic'");
    target.guide_createtopic = Utils.castView(view, R.id.guide_createtopic, "field 'guide_createtopic'", ImageView.class);
    viewGuideCreateTopic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.guide_createTopic();
      }
    });
    view = Utils.findRequiredView(source, R.id.guide_drawing, "field 'guide_drawing' and method 'guide_drawing'");
    target.guide_drawing = Utils.castView(view, R.id.guide_drawing, "field 'guide_drawing'", ImageView.class);
    viewGuideDrawing = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.guide_drawing();
      }
    });
    // The draw view is only a click target, so no activity field receives it.
    view = Utils.findRequiredView(source, R.id.draw, "method 'paint'");
    viewDraw = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.paint();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind() fails here rather than calling setOnClickListener on view fields that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.homeView = null;
    target.recommendView = null;
    target.notifyView = null;
    target.profileView = null;
    target.dot = null;
    target.guide = null;
    target.guide_createtopic = null;
    target.guide_drawing = null;

    // Removing each listener drops the anonymous listener's reference to the activity that these
    // views were holding.
    viewHome.setOnClickListener(null);
    viewHome = null;
    viewRecommend.setOnClickListener(null);
    viewRecommend = null;
    viewNotify.setOnClickListener(null);
    viewNotify = null;
    viewProfile.setOnClickListener(null);
    viewProfile = null;
    viewGuideCreateTopic.setOnClickListener(null);
    viewGuideCreateTopic = null;
    viewGuideDrawing.setOnClickListener(null);
    viewGuideDrawing = null;
    viewDraw.setOnClickListener(null);
    viewDraw = null;
  }
}
