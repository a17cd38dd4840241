/*
 * Wires a ProfileFragment to its inflated layout: the constructor looks up each view by id, stores
 * the counters and profile rows in the fragment's fields, and attaches click listeners that pass
 * each tap to the matching fragment method. This object keeps a reference to every clickable view
 * so that unbind can later remove the listeners. unbind clears the fragment's fields and those
 * listeners, and it works only once, because a second call throws. The constructor must run on the
 * UI thread after the layout is inflated, since every id it looks up has to be present in source.
 */
package cn.dorbevik.toshow.mainui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.view.AvatarView;
import cn.dorbevik.toshow.view.CurvedLine;
import cn.dorbevik.toshow.view.ProfileItemView;

public class ProfileFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. unbind sets it to null, and that is how a repeated unbind is
   * detected.
   */
  private ProfileFragment target;

  /**
   * Each of these fields holds a view that was given a click listener. They are kept so that
   * unbind can remove those listeners after it has cleared the fragment's own fields.
   */
  private View followClickListenerView;

  private View fanClickListenerView;

  private View draftClickListenerView;

  private View favouriteClickListenerView;

  private View balanceClickListenerView;

  private View orderClickListenerView;

  private View avatarRowView;

  private View addUserView;

  /**
   * Here workView, topicView, collectionView and momentsView hold the to_work, to_topic,
   * to_collection and to_moments rows. They are not the counter TextViews of the same names on the
   * fragment, which are bound from work_num and its siblings.
   */
  private View momentsView;

  private View workView;

  private View topicView;

  private View collectionView;

  private View feedbackView;

  private View settingsView;

  @UiThread
  public ProfileFragment_ViewBinding(final ProfileFragment target, View source) {
    this.target = target;

    // Views with no click handler are found and cast in one call. The description string appears
    // only in the exception thrown when an id is missing or the view has the wrong type.
    target.avatarView = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatarView'", AvatarView.class);
    target.nameView = Utils.findRequiredViewAsType(source, R.id.name, "field 'nameView'", TextView.class);
    target.workView = Utils.findRequiredViewAsType(source, R.id.work_num, "field 'workView'", TextView.class);
    target.collectionView = Utils.findRequiredViewAsType(source, R.id.collection_num, "field 'collectionView'", TextView.class);
    target.topicView = Utils.findRequiredViewAsType(source, R.id.topic_num, "field 'topicView'", TextView.class);
    target.momentsView = Utils.findRequiredViewAsType(source, R.id.moments_num, "field 'momentsView'", TextView.class);
    // One local is reused for every clickable view: the view is found once, cast into the fragment
    // field where there is one, remembered in a binding field, and then given its listener.
    View view;
    view = Utils.findRequiredView(source, R.id.my_follow, "field 'followView' and method 'toFollow'");
    target.followView = Utils.castView(view, R.id.my_follow, "field 'followView'", ProfileItemView.class);
    followClickListenerView = view;
    // DebouncingOnClickListener ignores taps that arrive while a previous tap is still being
    // handled, so quick repeated taps do not each call toFollow.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toFollow();
      }
    });
    view = Utils.findRequiredView(source, R.id.my_fans, "field 'fanView' and method 'toFans'");
    target.fanView = Utils.castView(view, R.id.my_fans, "field 'fanView'", ProfileItemView.class);
    fanClickListenerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toFans();
      }
    });
    // The field is spelled drafrView on the fragment, and it must stay that way for this
    // assignment to compile.
    view = Utils.findRequiredView(source, R.id.my_draft, "field 'drafrView' and method 'toDraft'");
    target.drafrView = Utils.castView(view, R.id.my_draft, "field 'drafrView'", ProfileItemView.class);
    draftClickListenerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toDraft();
      }
    });
    view = Utils.findRequiredView(source, R.id.my_favourite, "field 'favourite' and method 'toFavourite'");
    target.favourite = Utils.castView(view, R.id.my_favourite, "field 'favourite'", ProfileItemView.class);
    favouriteClickListenerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toFavourite();
      }
    });
    view = Utils.findRequiredView(source, R.id.my_balance, "field 'balanceView' and method 'toBalance'");
    target.balanceView = Utils.castView(view, R.id.my_balance, "field 'balanceView'", ProfileItemView.class);
    balanceClickListenerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toBalance();
      }
    });
    view = Utils.findRequiredView(source, R.id.my_order, "field 'orderView' and method 'toOrder'");
    target.orderView = Utils.castView(view, R.id.my_order, "field 'orderView'", ProfileItemView.class);
    orderClickListenerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toOrder();
      }
    });
    // The two divider lines are bound as plain fields with no listener.
    target.orderDivider = Utils.findRequiredViewAsType(source, R.id.my_order_divider, "field 'orderDivider'", CurvedLine.class);
    target.balanceDivider = Utils.findRequiredViewAsType(source, R.id.my_balance_divider, "field 'balanceDivider'", CurvedLine.class);
    // From here on the views only carry a click handler, so nothing is written into the fragment.
    // The binding fields alone keep these views reachable for unbind.
    view = Utils.findRequiredView(source, R.id.avatar_row, "method 'toProfile'");
    avatarRowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toProfile();
      }
    });
    view = Utils.findRequiredView(source, R.id.adduser, "method 'addUser'");
    addUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addUser();
      }
    });
    view = Utils.findRequiredView(source, R.id.to_moments, "method 'toMoments'");
    momentsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toMoments();
      }
    });
    view = Utils.findRequiredView(source, R.id.to_work, "method 'toWork'");
    workView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toWork();
      }
    });
    view = Utils.findRequiredView(source, R.id.to_topic, "method 'toTopic'");
    topicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toTopic();
      }
    });
    view = Utils.findRequiredView(source, R.id.to_collection, "method 'toColl'");
    collectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toColl();
      }
    });
    view = Utils.findRequiredView(source, R.id.feedback, "method 'toFeedback'");
    feedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toFeedback();
      }
    });
    view = Utils.findRequiredView(source, R.id.settings, "method 'toSettings'");
    settingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toSettings();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies target into a local and clears the field first, so a second call finds null and
    // throws instead of touching the views twice.
    ProfileFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fragment's fields drops its references to views from the old layout.
    target.avatarView = null;
    target.nameView = null;
    target.workView = null;
    target.collectionView = null;
    target.topicView = null;
    target.momentsView = null;
    target.followView = null;
    target.fanView = null;
    target.drafrView = null;
    target.favourite = null;
    target.balanceView = null;
    target.orderView = null;
    target.orderDivider = null;
    target.balanceDivider = null;

    // Each listener is detached before its view reference is dropped. The anonymous listeners
    // capture the fragment, so leaving them on the views would keep the fragment reachable from
    // the old layout.
    followClickListenerView.setOnClickListener(null);
    followClickListenerView = null;
    fanClickListenerView.setOnClickListener(null);
    fanClickListenerView = null;
    draftClickListenerView.setOnClickListener(null);
    draftClickListenerView = null;
    favouriteClickListenerView.setOnClickListener(null);
    favouriteClickListenerView = null;
    balanceClickListenerView.setOnClickListener(null);
    balanceClickListenerView = null;
    orderClickListenerView.setOnClickListener(null);
    orderClickListenerView = null;
    avatarRowView.setOnClickListener(null);
    avatarRowView = null;
    addUserView.setOnClickListener(null);
    addUserView = null;
    momentsView.setOnClickListener(null);
    momentsView = null;
    workView.setOnClickListener(null);
    workView = null;
    topicView.setOnClickListener(null);
    topicView = null;
    collectionView.setOnClickListener(null);
    collectionView = null;
    feedbackView.setOnClickListener(null);
    feedbackView = null;
    settingsView.setOnClickListener(null);
    settingsView = null;
  }
}
