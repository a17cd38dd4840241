/*
 * ButterKnife binding for AfterUploadView. The constructor finds each annotated view by id,
 * assigns the fields and attaches a DebouncingOnClickListener to every clickable id; each listener
 * calls the matching method on the target. The clickable views are kept in fields so unbind can
 * detach their listeners. Three ids are both fields and click targets (play icon, play label,
 * Meipai button): each is found once, cast and then given its listener. unbind clears the fields
 * and the listeners, and throws if called twice.
 */
package cn.dorbevik.toshow.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.paint.ScanPaintingView;

public class AfterUploadView_ViewBinding implements Unbinder {
    private AfterUploadView target;

    /**
     * Clickable views kept only so that unbind can remove their click listeners. Each is set in
     * the constructor and set to null in unbind.
     */
    private View playIvView;
    private View playTvView;
    private View shareMeipaiView;
    private View saveVideoView;
    private View finishView;
    private View shareWeiboView;
    private View shareWechatView;
    private View shareMomentsView;
    private View shareQqzoneView;
    private View shareQqView;
    private View customizeView;

    @UiThread
    public AfterUploadView_ViewBinding(AfterUploadView target) {
        // The view itself is the source for the id lookup.
        this(target, target);
    }

    @UiThread
    public AfterUploadView_ViewBinding(final AfterUploadView target, View source) {
        this.target = target;

        target.scanpaintView = Utils.findRequiredViewAsType(source, R.id.scanpaint, "field 'scanpaintView'", ScanPaintingView.class);
        // view is reused for every lookup. findRequiredView throws with the quoted description if
        // the id is absent, and that description names both the field and the method where one id
        // serves both.
        View view;
        view = Utils.findRequiredView(source, R.id.play_iv, "field 'play_iv' and method 'play_iv'");
        // castView checks the widget type, so a layout with a different widget under this id fails
        // here rather than at first use.
        target.play_iv = Utils.castView(view, R.id.play_iv, "field 'play_iv'", ImageView.class);
        playIvView = view;
        // ButterKnife's debouncing listener ignores further clicks until the re-enable it posts to
        // the main thread has run, so a rapid double tap reaches the target once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.play_iv();
            }
        });
        view = Utils.findRequiredView(source, R.id.play_tv, "field 'play_tv' and method 'play_tv'");
        target.play_tv = Utils.castView(view, R.id.play_tv, "field 'play_tv'", TextView.class);
        playTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.play_tv();
            }
        });
        view = Utils.findRequiredView(source, R.id.share_meipai, "field 'meipaiLayout' and method 'share_meipai'");
        target.meipaiLayout = Utils.castView(view, R.id.share_meipai, "field 'meipaiLayout'", LinearLayout.class);
        shareMeipaiView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.share_meipai();
            }
        });
        // These layouts have no click handler, so they are only looked up and typed.
        target.customizeLayout = Utils.findRequiredViewAsType(source, R.id.customize_layout, "field 'customizeLayout'", LinearLayout.class);
        target.customizeDescription = Utils.findRequiredViewAsType(source, R.id.customize_description, "field 'customizeDescription'", TextView.class);
        // Ids bound only to methods need no cast; the view is stored just so unbind can detach its
        // listener.
        view = Utils.findRequiredView(source, R.id.save_video, "method 'save_video'");
        saveVideoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.save_video();
            }
        });
        view = Utils.findRequiredView(source, R.id.finish, "method 'finish'");
        finishView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.finish();
            }
        });
        view = Utils.findRequiredView(source, R.id.share_weibo, "method 'share_weibo'");
        shareWeiboView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.share_weibo();
            }
        });
        view = Utils.findRequiredView(source, R.id.share_wechat, "method 'share_wechat'");
        shareWechatView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.share_wechat();
            }
        });
        view = Utils.findRequiredView(source, R.id.share_moments, "method 'share_moments'");
        shareMomentsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.share_moments();
            }
        });
        view = Utils.findRequiredView(source, R.id.share_qqzone, "method 'share_qqzone'");
        shareQqzoneView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.share_qqzone();
            }
        });
        view = Utils.findRequiredView(source, R.id.share_qq, "method 'share_qq'");
        shareQqView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.share_qq();
            }
        });
        view = Utils.findRequiredView(source, R.id.customize_button, "method 'customize'");
        customizeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.customize();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AfterUploadView target = this.target;
        // A second call throws, because target is set to null just below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.scanpaintView = null;
        target.play_iv = null;
        target.play_tv = null;
        target.meipaiLayout = null;
        target.customizeLayout = null;
        target.customizeDescription = null;


        // Setting each listener to null removes the anonymous listener, and with it the listener's
        // reference to the target.
        playIvView.setOnClickListener(null);
        playIvView = null;
        playTvView.setOnClickListener(null);
        playTvView = null;
        shareMeipaiView.setOnClickListener(null);
        shareMeipaiView = null;
        saveVideoView.setOnClickListener(null);
        saveVideoView = null;
        finishView.setOnClickListener(null);
        finishView = null;
        shareWeiboView.setOnClickListener(null);
        shareWeiboView = null;
        shareWechatView.setOnClickListener(null);
        shareWechatView = null;
        shareMomentsView.setOnClickListener(null);
        shareMomentsView = null;
        shareQqzoneView.setOnClickListener(null);
        shareQqzoneView = null;
        shareQqView.setOnClickListener(null);
        shareQqView = null;
        customizeView.setOnClickListener(null);
        customizeView = null;
    }
}
