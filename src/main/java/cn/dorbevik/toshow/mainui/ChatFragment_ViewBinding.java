/*
 * Connects ChatFragment's annotated fields and handlers to the inflated layout: each view is
 * looked up by id, cast to the field's type and stored on the fragment, and click or editor-action
 * listeners are attached that call the fragment's methods. The views that carry listeners are also
 * kept here so that unbind can remove those listeners later. Unbind clears the fragment's view
 * fields and these listeners, and it may be called only once per binding.
 */
package cn.dorbevik.toshow.mainui;

import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.dorbevik.toshow.R;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import de.hdodenhof.circleimageview.CircleImageView;

public class ChatFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind so that the view fields can be cleared; null after unbind.
   */
  private ChatFragment target;

  /**
   * Views with listeners attached, kept so unbind can detach each of them.
   */
  private View viewEmjoyIv;
  private View viewInputEt;
  private View viewSendIv;
  private View viewLeftBtn;
  private View viewWork;
  private View viewPainting;
  private View viewBusinesscard;
  private View viewCamera;

  @UiThread
  public ChatFragment_ViewBinding(final ChatFragment target, View source) {
    this.target = target;

    View view;
    // Butter Knife's findRequired helpers throw an IllegalStateException naming the given field or
    // method if the id is not in the layout, so every view listed here has to exist in the
    // fragment_chat layout.
    target.title_tv = Utils.findRequiredViewAsType(source, R.id.title, "field 'title_tv'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listView'", PullToRefreshListView.class);
    view = Utils.findRequiredView(source, R.id.emjoy_iv, "field 'emjoy_keybord' and method 'switchemJoy_Keybord'");
    target.emjoy_keybord = Utils.castView(view, R.id.emjoy_iv, "field 'emjoy_keybord'", ImageView.class);
    viewEmjoyIv = view;
    // DebouncingOnClickListener drops repeated clicks that come in quick succession, so one quick
    // double tap runs switchemJoy_Keybord only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchemJoy_Keybord();
      }
    });
    view = Utils.findRequiredView(source, R.id.input_et, "field 'input_et' and method 'inputAction'");
    target.input_et = Utils.castView(view, R.id.input_et, "field 'input_et'", EditText.class);
    viewInputEt = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
        // Passes only the action id on. The boolean returned tells the TextView whether the action
        // was consumed, and inputAction always returns false.
        return target.inputAction(p1);
      }
    });
    target.emjoy_vp = Utils.findRequiredViewAsType(source, R.id.emjoy_vp, "field 'emjoy_vp'", ViewPager.class);
    target.emjoy_rl = Utils.findRequiredViewAsType(source, R.id.emjoy_rl, "field 'emjoy_rl'", RelativeLayout.class);
    target.indicator_1_iv = Utils.findRequiredViewAsType(source, R.id.emjoy_indication1, "field 'indicator_1_iv'", CircleImageView.class);
    target.indicator_2_iv = Utils.findRequiredViewAsType(source, R.id.emjoy_indication2, "field 'indicator_2_iv'", CircleImageView.class);
    target.indicator_3_iv = Utils.findRequiredViewAsType(source, R.id.emjoy_indication3, "field 'indicator_3_iv'", CircleImageView.class);
    view = Utils.findRequiredView(source, R.id.send_iv, "field 'send_iv' and method 'sendChat'");
    target.send_iv = Utils.castView(view, R.id.send_iv, "field 'send_iv'", ImageView.class);
    viewSendIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendChat();
      }
    });
    target.send_other = Utils.findRequiredViewAsType(source, R.id.send_other, "field 'send_other'", LinearLayout.class);
    // Click-only bindings: these views set no field, they only call the named fragment method.
    view = Utils.findRequiredView(source, R.id.left_btn, "method 'back'");
    viewLeftBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.work, "method 'send_work'");
    viewWork = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.send_work();
      }
    });
    view = Utils.findRequiredView(source, R.id.painting, "method 'send_painting'");
    viewPainting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.send_painting();
      }
    });
    view = Utils.findRequiredView(source, R.id.businesscard, "method 'send_businesscard'");
    viewBusinesscard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.send_businesscard();
      }
    });
    view = Utils.findRequiredView(source, R.id.camera, "method 'send_camera'");
    viewCamera = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.send_camera();
      }
    });
  }

  @Override
  @android.support.annotation.CallSuper
  public void unbind() {
    ChatFragment target = this.target;
    // A second call throws because target has already been set to null here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title_tv = null;
    target.listView = null;
    target.emjoy_keybord = null;
    target.input_et = null;
    target.emjoy_vp = null;
    target.emjoy_rl = null;
    target.indicator_1_iv = null;
    target.indicator_2_iv = null;
    target.indicator_3_iv = null;
    target.send_iv = null;
    target.send_other = null;

    viewEmjoyIv.setOnClickListener(null);
    viewEmjoyIv = null;
    ((TextView) viewInputEt).setOnEditorActionListener(null);
    viewInputEt = null;
    viewSendIv.setOnClickListener(null);
    viewSendIv = null;
    viewLeftBtn.setOnClickListener(null);
    viewLeftBtn = null;
    viewWork.setOnClickListener(null);
    viewWork = null;
    viewPainting.setOnClickListener(null);
    viewPainting = null;
    viewBusinesscard.setOnClickListener(null);
    viewBusinesscard = null;
    viewCamera.setOnClickListener(null);
    viewCamera = null;
  }
}
