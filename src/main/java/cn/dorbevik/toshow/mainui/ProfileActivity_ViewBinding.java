/*
 * Binds the profile screen's widgets and click handlers to a ProfileActivity and releases them
 * again. The constructor looks up each view by resource id in the source view tree, writes it into
 * the activity's package-visible fields, and wires clickable views to activity methods through
 * debouncing listeners. Every view that gets a listener is also kept in a private field of this
 * binding, so unbind() can remove that listener later. unbind() must be called at most once, after
 * the views are no longer needed.
 */
package cn.dorbevik.toshow.mainui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.view.AvatarView;

public class ProfileActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind(), which uses it as the marker for whether the
   * bindings are still live.
   */
  private ProfileActivity target;

  /**
   * These ten fields hold only the views that received click listeners, including those whose
   * target field is set to null on unbind, so their listeners can still be removed.
   */
  private View viewLeftText;

  private View viewRightText;

  private View viewFollowNum;

  private View viewFansNum;

  private View viewMoments;

  private View viewWork;

  private View viewTopic;

  private View viewCollection;

  private View viewBack;

  private View viewMore;

  @UiThread
  public ProfileActivity_ViewBinding(ProfileActivity target) {
    // With no root given, the activity's whole decor view is searched, so every id below must
    // exist somewhere in its window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProfileActivity_ViewBinding(final ProfileActivity target, View source) {
    this.target = target;

    View view;
    // In ButterKnife, findRequiredViewAsType throws IllegalStateException when the id is absent or
    // the view has another type, and puts the quoted description into the message; a missing id
    // therefore fails at construction, not at first use.
    target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", AvatarView.class);
    target.userNameTextView = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userNameTextView'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", EditText.class);
    // A view that is both a field and a click target is looked up once, then cast and stored as a
    // field, and also kept locally for its listener.
    view = Utils.findRequiredView(source, R.id.left_text, "field 'leftText' and method 'onLeftBtnClikced'");
    target.leftText = Utils.castView(view, R.id.left_text, "field 'leftText'", TextView.class);
    viewLeftText = view;
    // Each DebouncingOnClickListener ignores a second click that arrives before the first has been
    // handled, so a double tap calls the target method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLeftBtnClikced();
      }
    });
    view = Utils.findRequiredView(source, R.id.right_text, "field 'rightText' and method 'onRightBtnClikced'");
    target.rightText = Utils.castView(view, R.id.right_text, "field 'rightText'", TextView.class);
    viewRightText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRightBtnClikced();
      }
    });
    target.gender = Utils.findRequiredViewAsType(source, R.id.gender, "field 'gender'", ImageView.class);
    target.location = Utils.findRequiredViewAsType(source, R.id.location, "field 'location'", TextView.class);
    target.likeNum = Utils.findRequiredViewAsType(source, R.id.like_num, "field 'likeNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.follow_num, "field 'follow_num' and method 'toFollow'");
    target.follow_num = Utils.castView(view, R.id.follow_num, "field 'follow_num'", TextView.class);
    viewFollowNum = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toFollow();
      }
    });
    view = Utils.findRequiredView(source, R.id.fans_num, "field 'fans_num' and method 'toFollower'");
    target.fans_num = Utils.castView(view, R.id.fans_num, "field 'fans_num'", TextView.class);
    viewFansNum = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toFollower();
      }
    });
    target.momentsNum = Utils.findRequiredViewAsType(source, R.id.moments_num, "field 'momentsNum'", TextView.class);
    target.workNum = Utils.findRequiredViewAsType(source, R.id.work_num, "field 'workNum'", TextView.class);
    target.collectionNum = Utils.findRequiredViewAsType(source, R.id.collection_num, "field 'collectionNum'", TextView.class);
    target.topicNum = Utils.findRequiredViewAsType(source, R.id.topic_num, "field 'topicNum'", TextView.class);
    target.noniusLayout = Utils.findRequiredViewAsType(source, R.id.nonius_layout, "field 'noniusLayout'", LinearLayout.class);
    target.pager = Utils.findRequiredViewAsType(source, R.id.profile_pager, "field 'pager'", ViewPager.class);
    // The remaining views only trigger methods, so nothing is written into the activity for them;
    // the binding's own field is the only reference kept.
    view = Utils.findRequiredView(source, R.id.moments, "method 'toMoments'");
    viewMoments = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toMoments();
      }
    });
    view = Utils.findRequiredView(source, R.id.work, "method 'toWork'");
    viewWork = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toWork();
      }
    });
    view = Utils.findRequiredView(source, R.id.topic, "method 'toTopic'");
    viewTopic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toTopic();
      }
    });
    view = Utils.findRequiredView(source, R.id.collection, "method 'toCollection'");
    viewCollection = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toCollection();
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'back'");
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    // The view with id 'more' calls share(), not a method with a matching name.
    view = Utils.findRequiredView(source, R.id.more, "method 'share'");
    viewMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.share();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileActivity target = this.target;
    // Calling unbind() a second time finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so even if a later step throws, the binding counts as
    // released.
    this.target = null;

    target.avatar = null;
    target.userNameTextView = null;
    target.description = null;
    target.leftText = null;
    target.rightText = null;
    target.gender = null;
    target.location = null;
    target.likeNum = null;
    target.follow_num = null;
    target.fans_num = null;
    target.momentsNum = null;
    target.workNum = null;
    target.collectionNum = null;
    target.topicNum = null;
    target.noniusLayout = null;
    target.pager = null;

    // The anonymous listeners capture the activity, so detaching them lets the views stop
    // referencing it after unbind.
    viewLeftText.setOnClickListener(null);
    viewLeftText = null;
    viewRightText.setOnClickListener(null);
    viewRightText = null;
    viewFollowNum.setOnClickListener(null);
    viewFollowNum = null;
    viewFansNum.setOnClickListener(null);
    viewFansNum = null;
    viewMoments.setOnClickListener(null);
    viewMoments = null;
    viewWork.setOnClickListener(null);
    viewWork = null;
    viewTopic.setOnClickListener(null);
    viewTopic = null;
    viewCollection.setOnClickListener(null);
    viewCollection = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewMore.setOnClickListener(null);
    viewMore = null;
  }
}
