/*
 * Post-upload screen that plays back a painting, offers buttons to save a video and to share, and
 * shows progress while a share is prepared. Construction inflates the layout and binds the views.
 * Clicks go to a Listener, which must be set with setListener before any click or onActivityResult
 * because none of them check for null. setModel loads the image and setJsonData loads the JSON
 * into the ScanPaintingView. The BaseListener callbacks drive a progress dialog, and
 * updatePlayState keeps the play icon, label and animation in step.
 */
package cn.dorbevik.toshow.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dorbevik.toshow.ErrorHandler;
import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.callback.BaseListener;
import cn.dorbevik.toshow.callback2.ApiError;
import cn.dorbevik.toshow.config.AppState;
import cn.dorbevik.toshow.image.GlideImageLoader;
import cn.dorbevik.toshow.model.work3.Work;
import cn.dorbevik.toshow.paint.ScanPaintingView;

public class AfterUploadView extends LinearLayout implements BaseListener, ScanPaintingView.ScanListener {
    @BindView(R.id.scanpaint)
    ScanPaintingView scanpaintView;
    @BindView(R.id.play_iv)
    ImageView play_iv;
    @BindView(R.id.play_tv)
    TextView play_tv;
    @BindView(R.id.share_meipai)
    LinearLayout meipaiLayout;

    @BindView(R.id.customize_layout)
    LinearLayout customizeLayout;
    @BindView(R.id.customize_description)
    TextView customizeDescription;


    /**
     * Replaced by a new dialog in onLoadingStarted, and null until the first call.
     */
    com.afollestad.materialdialogs.MaterialDialog progressDialog;

    private Listener listener;

    public AfterUploadView(Context context) {
        super(context);
        initViews();
    }

    public AfterUploadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.activity_publish, this, true);
        ButterKnife.bind(this);
        // Both the description text and the Meipai button's visibility are read from AppState only
        // once, at construction, so later AppState changes do not reach this view.
        customizeDescription.setText(AppState.diyText);
        // The Meipai share button is shown only when a token is set.
        if (!android.text.TextUtils.isEmpty(AppState.token)) {
            meipaiLayout.setVisibility(VISIBLE);
        } else {
            meipaiLayout.setVisibility(GONE);
        }
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }


    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        listener.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The customize section is visible only when the work is DIY and the shop is enabled. For
     * example, a DIY work with shopEnabled false hides it.
     */
    public void setModel(Work work) {
        new GlideImageLoader(getContext()).load(work.getImageUrl(), scanpaintView);
        if (work.isDiy() && AppState.shopEnabled) {
            customizeLayout.setVisibility(VISIBLE);
        } else {
            customizeLayout.setVisibility(GONE);
        }

    }


    public void setJsonData(String jsonData) {
        scanpaintView.loadJson(jsonData);
        // New data always starts in the stopped state, with play controls showing.
        updatePlayState(false);
    }

    @OnClick(R.id.save_video)
    void save_video() {
        listener.onSaveVideo();
    }

    @OnClick(R.id.finish)
    void finish() {
        listener.onFinish();
    }

    @OnClick(R.id.play_iv)
    void play_iv() {
        togglePlay();
    }

    @OnClick(R.id.play_tv)
    void play_tv() {
        togglePlay();
    }

    /**
     * Reads the animation state before touching the controls. If the view was animating,
     * updatePlayState(false) stops the animation. Otherwise the controls switch to pause and
     * onPlay is called; this view does not start the animation itself.
     */
    private void togglePlay() {
        boolean animating = scanpaintView.isAnimating();
        updatePlayState(!animating);
        if (!animating) {
            listener.onPlay();
        }
    }

    @OnClick(R.id.share_weibo)
    void share_weibo() {
        listener.onShareWeibo();
    }

    @OnClick(R.id.share_wechat)
    void share_wechat() {
        listener.onShareWechat();
    }

    @OnClick(R.id.share_moments)
    void share_moments() {
        listener.onShareMoments();
    }

    @OnClick(R.id.share_qqzone)
    void share_qqzone() {
        listener.onShareQzone();
    }

    @OnClick(R.id.share_qq)
    void share_qq() {
        listener.onShareQq();
    }

    @OnClick(R.id.share_meipai)
    void share_meipai() {
        listener.onShareMeipai();
    }

    @OnClick(R.id.customize_button)
    void customize() {
        listener.onCustomize();
    }


    @Override
    public void onLoadingStarted() {
        // Creates a new dialog every time an operation starts. onLoadingFinished and updateProgress
        // use it without a null check, so they must not run before this.
        progressDialog = new com.afollestad.materialdialogs.MaterialDialog.Builder(getContext())
                .title(R.string.shareing)
                .content(R.string.share_getvideo)
                .progress(false, 100, false)
                .progressNumberFormat("%1d/%2d")
                .show();
    }


    @Override
    public void onLoadingFinished() {
        progressDialog.dismiss();
    }

    /**
     * The bar never moves backwards: a value not above the current one is ignored, so with the
     * current value at 40, a progress of 30 keeps 40. A null title or text leaves the shown one
     * unchanged.
     */
    public void updateProgress(int progress, String progressTitle, String progressText) {
        if (progressDialog.getCurrentProgress() < progress)
            progressDialog.setProgress(progress);
        if (progressTitle != null) {
            progressDialog.setTitle(progressTitle);
        }
        if (progressText != null) {
            progressDialog.setContent((CharSequence) progressText);

        }
    }

    @Override
    public void onProgress(int progress, int max) {

    }

    /**
     * After the error is handled, playback is stopped and the controls are reset.
     */
    @Override
    public void onApiError(ApiError error) {
        new ErrorHandler(getContext()).handleError(error);
        updatePlayState(false);
    }

    /**
     * true shows the pause icon and stop label without touching the animation. false also stops
     * the animation, so every reset of the controls stops playback.
     */
    private void updatePlayState(boolean b) {
        if (b) {
            play_iv.setImageResource(R.drawable.pause1);
            play_tv.setText(R.string.stop);
        } else {
            scanpaintView.stopAnimation();
            play_iv.setImageResource(R.drawable.play1);
            play_tv.setText(R.string.play);
        }
    }

    /**
     * Called when the scan animation completes, and returns the controls to play.
     */
    @Override
    public void onScanFinished() {
        updatePlayState(false);
    }

    /**
     * Receives every user action from this view. Apart from switching the play controls, the view
     * carries out none of these actions itself.
     */
    public interface Listener {
        void onActivityResult(int requestCode, int resultCode, Intent data);

        void onFinish();

        void onSaveVideo();

        void onPlay();

        void onShareWeibo();

        void onShareWechat();

        void onShareMoments();

        void onShareQzone();

        void onShareQq();

        void onShareMeipai();

        void onCustomize();
    }
}
