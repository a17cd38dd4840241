/*
 * Base activity for a slide-up share panel. It reads work, feed, topic, collection, user and URL
 * identifiers from the launching intent, asks the subclass's WorkApi2 for a share model for the
 * tapped platform, and on success hands that model to the Umeng, Weibo or Meipai SDK. Image-only
 * shares first load the picture through BitmapLoader and finish in onBitmapLoaded, which depends
 * on the platformType that onClick set before the request. Meipai instead downloads a video and
 * reuses a cached copy when its MD5 matches, while a Timer drives a simulated progress bar.
 */
package cn.dorbevik.toshow.share;

import android.animation.Animator;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.api.WorkApi2;
import cn.dorbevik.toshow.callback2.ApiError;
import cn.dorbevik.toshow.callback2.ResultHandler;
import cn.dorbevik.toshow.callback2.VideoDownloadTask;
import cn.dorbevik.toshow.config.AppState;
import cn.dorbevik.toshow.mainui.BaseActivity;
import cn.dorbevik.toshow.model.share.ShareModel;
import cn.dorbevik.toshow.model.share.ShareResponse;
import cn.dorbevik.toshow.model.video.VideoResponse;
import cn.dorbevik.toshow.share2.WeiboShareHelper;
import cn.dorbevik.toshow.util.AppUtils;
import cn.dorbevik.toshow.util.StorageUtils;
import cn.dorbevik.toshow.util.ToastUtils;
import cn.dorbevik.toshow.view.CurvedLine;
import cn.dorbevik.toshow.view.DialogUtils;

import com.android.volley.VolleyError;
import com.afollestad.materialdialogs.MaterialDialog;
import com.meitu.meipaimv.sdk.modelmsg.MeipaiMessage;
import com.meitu.meipaimv.sdk.modelmsg.MeipaiSendMessageRequest;
import com.meitu.meipaimv.sdk.modelmsg.MeipaiVideoObject;
import com.meitu.meipaimv.sdk.openapi.IErrrorCallback;
import com.meitu.meipaimv.sdk.openapi.IMeipaiAPI;
import com.meitu.meipaimv.sdk.openapi.MeipaiAPIFactory;
import com.tencent.weibo.sdk.android.component.sso.tools.MD5Tools;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.ShareContent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * <pre>
 *     desc   : 分享
 * </pre>
 */

public abstract class BaseSharePopup
        extends
        BaseActivity
        implements
        View.OnClickListener,
        BitmapLoader.LoadCallback, UMAuthListener, UMShareListener {

    /**
     * 日志标签
     */
    private static final String TAG = "cn.dorbevik.toshow.share";

    /**
     * Platform codes stored in platformType by onClick and switched on by buildShareAction and
     * onBitmapLoaded, so every value must stay distinct.
     */
    private static final int TYPE_WEIBO = 0;

    private static final int TYPE_WECHAT = 1;

    private static final int TYPE_MOMENTS = 2;

    private static final int TYPE_QZONE = 3;

    private static final int TYPE_QQ = 4;

    private static final int TYPE_MEIPAI = 5;

    /**
     * Compared with ShareModel.getType(). A PIC model sends Moments and QQ shares through a bitmap
     * load; any other type becomes a link share with title, URL and text.
     */
    private static final int SHARE_KIND_PIC = 1;

    /**
     * buildShareAction compares model.getType() with the literal 2, which is the same value as
     * this constant.
     */
    private static final int SHARE_KIND_TEXT = 2;

    /**
     * Used for both the slide-in and the slide-out animation.
     */
    private static final int ANIM_DURATION_MS = 350;

    /**
     * 作品 ID
     */
    public static final String EXTRA_WORK_ID = "cn.dorbevik.toshow.share.work_id";

    /**
     * 动态 ID
     */
    public static final String EXTRA_FEED_ID = "cn.dorbevik.toshow.share.feed_id";

    /**
     * 题材 ID
     */
    public static final String EXTRA_TOPIC_ID = "cn.dorbevik.toshow.share.topic_id";

    /**
     * 合辑名字
     */
    public static final String EXTRA_COLLECTION_NAME = "cn.dorbevik.toshow.share.collection_name";

    /**
     * 用户 ID
     */
    public static final String EXTRA_UID = "cn.dorbevik.toshow.share.uid";

    /**
     * Intent key for the url field, which is passed unchanged to every shareToTarget request.
     */
    public static final String EXTRA_URL = "cn.dorbevik.toshow.share.url";

    /**
     * readIntentExtras fills these in onCreate: absent int extras become 0 and absent strings
     * become null. workId, feedId, topicId, collectionName, uid, url and diyWorkId are all sent
     * with each shareToTarget request.
     */
    public int workId;

    public int feedId;

    public int topicId;

    protected String collectionName;

    private int uid;

    public String url;

    public boolean hasPic;

    public static final String EXTRA_DIY_WORK_ID = "cn.dorbevik.toshow.share.diy_work_id";

    public int diyWorkId;

    /**
     * 根布局
     */
    @BindView(R.id.share_root_layout)
    View rootLayout;

    /**
     * Holds the subclass view from createActionView, which onCreate adds only when it is not null.
     */
    @BindView(R.id.action_layout)
    FrameLayout actionLayout;

    /**
     * 关闭按钮
     */
    @BindView(R.id.share_close)
    ImageView share_close;

    @BindView(R.id.share_meipai)
    View meipai;

    @BindView(R.id.share_weibo)
    View weibo;

    @BindView(R.id.share_wechat)
    View wechat;

    @BindView(R.id.share_moments)
    View moments;

    @BindView(R.id.share_qqzone)
    View qqZone;

    @BindView(R.id.share_qq)
    View qqFriends;

    /**
     * Divider that subclasses can hide through hideLine.
     */
    @BindView(R.id.line)
    CurvedLine line;

    /**
     * 当前选择的分享平台
     */
    private int platformType;

    /**
     * Created in onCreate. It sends Weibo shares and also handles the Weibo response that arrives
     * in onNewIntent.
     */
    private WeiboShareHelper weiboShareHelper;

    /**
     * Loads a share image asynchronously and reports back through onBitmapLoaded or onBitmapError.
     * It is cleared in onDestroy.
     */
    private BitmapLoader imageShareHelper;

    /**
     * Keeps the Weibo text from shareWeibo until the image arrives in onBitmapLoaded.
     */
    private String pendingText;

    /**
     * The Timer and the simulated percentage it advances. The download callbacks reset progress to
     * 0; startProgressTimer does not.
     */
    protected Timer progressTimer;

    protected int progress = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must run before ButterKnife.bind so the bound views exist.
        // readIntentExtras runs before createActionView so the identifiers are already set when
        // the subclass builds its view.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_base_layout);
        umShareApi = UMShareAPI.get(this);

        // Makes the window full screen width, with its height wrapped to the content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        ButterKnife.bind(this);

        readIntentExtras();

        View actionView = createActionView();
        if (actionView != null) {
            actionLayout.addView(actionView);
        }

        bindClickListeners();

        initShareHelper();

        animateRootIn();

        // Created after the listeners are bound, which is harmless because taps are only
        // dispatched after onCreate returns.
        imageShareHelper = new BitmapLoader(this);

    }

    private void animateRootIn() {
        // The panel starts pushed down by the share_popup_location dimension and slides up to its
        // layout position. The overshoot interpolator with tension 1 lets it pass slightly beyond
        // that position before settling.
        float location = getResources().getDimensionPixelSize(R.dimen.share_popup_location);
        rootLayout.setTranslationY(location);
        rootLayout.animate().
                translationY(0)
                .setInterpolator(new OvershootInterpolator(1))
                .setStartDelay(0)
                .setDuration(ANIM_DURATION_MS)
                .start();
    }

    private void initShareHelper() {
        weiboShareHelper = new WeiboShareHelper(this);
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        workId = intent.getIntExtra(EXTRA_WORK_ID, 0);
        feedId = intent.getIntExtra(EXTRA_FEED_ID, 0);
        topicId = intent.getIntExtra(EXTRA_TOPIC_ID, 0);
        collectionName = intent.getStringExtra(EXTRA_COLLECTION_NAME);
        uid = intent.getIntExtra(EXTRA_UID, 0);
        url = intent.getStringExtra(EXTRA_URL);

        hasPic = getIntent().getBooleanExtra(EXTRA_HAS_PIC, false);

        diyWorkId = intent.getIntExtra(EXTRA_DIY_WORK_ID, 0);
    }

    /**
     * True only when the intent's uid equals AppState.uid and is nonzero. A missing EXTRA_UID
     * therefore never counts as own work, even when AppState.uid is also 0.
     */
    protected boolean isOwnWork() {
        return uid == AppState.uid && uid != 0;
    }

    private UMShareAPI umShareApi;

    public static final String EXTRA_HAS_PIC = "cn.dorbevik.toshow.sharehaspic";

    /**
     * Maps TYPE_WECHAT, TYPE_MOMENTS and TYPE_QZONE to Umeng platforms; any other type leaves the
     * platform unset. The first image is always attached, but text, title and target URL are added
     * only for type 2 models or for QZone. For example, a type 1 model shared to WeChat carries
     * only the image.
     */
    private ShareAction buildShareAction(int type, ShareModel model) {
        ShareAction action = new ShareAction(this);
        switch (type) {
            case TYPE_WECHAT:
                action.setPlatform(SHARE_MEDIA.WEIXIN);
                break;
            case TYPE_MOMENTS:
                action.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case TYPE_QZONE:
                action.setPlatform(SHARE_MEDIA.QZONE);
                break;
        }

        ShareContent content = new ShareContent();
        content.mMedia = new UMImage(this, model.getFirstImage());
        if (model.getType() == 2 || type == TYPE_QZONE) {
            content.mText = model.getDescription();
            content.mTitle = model.getTitle();
            content.mTargetUrl = model.getUrl();
        }
        action.setShareContent(content);
        return action;
    }

    /**
     * Subclass hook for extra controls placed in actionLayout; returning null adds nothing.
     */
    abstract View createActionView();

    /**
     * Taps on the backdrop root or on the close button dismiss the panel. A subclass that
     * overrides this must still register these views or call super, or the share buttons stop
     * responding.
     */
    protected void bindClickListeners() {
        meipai.setOnClickListener(this);
        weibo.setOnClickListener(this);
        wechat.setOnClickListener(this);
        moments.setOnClickListener(this);
        qqZone.setOnClickListener(this);
        qqFriends.setOnClickListener(this);
        share_close.setOnClickListener(this);
        rootLayout.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //在 onDestroy 中清除
        imageShareHelper.clear();
        // Cancelling the Timer stops its task from posting progress steps after the activity is
        // destroyed.
        if (progressTimer != null) {
            progressTimer.cancel();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //处理 QQ 分享的返回结果
        UMShareAPI.get( this ).HandleQQError(this, requestCode, this );
        // Passes the returned result on to Umeng so it can report the share outcome.
        umShareApi.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        //处理从微博分享回来的信息
        weiboShareHelper.handleResponse(intent);
    }

    /**
     * Lets a subclass hide the Meipai button; GONE also frees the button's layout space.
     */
    protected void setMeipaiVisible(boolean visible) {
        if (visible) {
            meipai.setVisibility(View.VISIBLE);
        } else {
            meipai.setVisibility(View.GONE);
        }
    }

    protected void hideLine(){
        line.setVisibility(View.GONE);
    }

    /**
     * Slides the panel down by the same offset and calls finish only when the animation ends. A
     * cancelled animation leaves the activity open.
     */
    public void dismissWithAnimation() {
        float location = getResources().getDimensionPixelSize(R.dimen.share_popup_location);
        rootLayout.animate().
                translationY(location)
                .setInterpolator(new OvershootInterpolator(1))
                .setStartDelay(0)
                .setDuration(ANIM_DURATION_MS)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        finish();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                })
                .start();
    }

    /**
     * The Weibo share needs a Bitmap, so the text waits in pendingText and the share itself
     * happens in onBitmapLoaded under TYPE_WEIBO.
     */
    private void shareWeibo(ShareModel model) {
        pendingText = model.getDescription();
        imageShareHelper.loadBitmap(model.getFirstImage(), 0, 0);
    }

    /**
     * buildShareAction sets the WeChat platform. The callback reports to this activity's
     * UMShareListener methods.
     */
    private void shareWechat(ShareModel model) {
        ShareAction action = buildShareAction(TYPE_WECHAT, model);
        action.setCallback(this);
        action.share();
    }

    private void shareMoments(ShareModel model) {
        // A picture model goes through the bitmap loader, and onBitmapLoaded then shares the image
        // alone. Any other kind is sent as a link with title, URL and description.
        if (model.getType() == SHARE_KIND_PIC) {
            imageShareHelper.loadBitmap(model.getFirstImage(), 0, 0);
        } else {
            ShareContent content = new ShareContent();
            content.mMedia = new UMImage(this, model.getFirstImage());
            content.mTitle = model.getTitle();
            content.mTargetUrl = model.getUrl();
            content.mText = model.getDescription();
            ShareAction action = new ShareAction(this);
            action.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
            action.setShareContent(content);
            action.setCallback(this);
            action.share();
        }

    }

    /**
     * QZone always goes through buildShareAction, which attaches text, title and URL whatever the
     * model type.
     */
    private void shareQzone(ShareModel model) {
        ShareAction action = buildShareAction(TYPE_QZONE, model);
        action.setCallback(this);
        action.share();
    }

    /**
     * Splits the same way as shareMoments but targets QQ: picture models share the loaded bitmap,
     * and others share title, URL and text.
     */
    private void shareQq(ShareModel model) {
        if (model.getType() == SHARE_KIND_PIC) {
            imageShareHelper.loadBitmap(model.getFirstImage(), 0, 0);
        } else {
            ShareContent content = new ShareContent();
            content.mMedia = new UMImage(this, model.getFirstImage());
            content.mTitle = model.getTitle();
            content.mTargetUrl = model.getUrl();
            content.mText = model.getDescription();
            ShareAction action = new ShareAction(this);
            action.setPlatform(SHARE_MEDIA.QQ);
            action.setShareContent(content);
            action.setCallback(this);
            action.share();
        }

    }

    @Override
    public void onClick(View v) {
        // Each branch stores platformType before starting its request, because onBitmapLoaded
        // reads it later to decide where a loaded image goes. A second tap before the image
        // arrives overwrites it.
        switch (v.getId()) {
            case R.id.share_meipai:
                platformType = TYPE_MEIPAI;
                // Needs the Meipai client installed; without it, the install dialog appears and no
                // request is sent.
                if (AppUtils.isAppInstalled(this,  "com.meitu.meipaimv")) {
                    fetchMeipaiLink();
                } else {
                    showInstallMeipaiDialog();
                }
                break;

            case R.id.share_wechat:
                platformType = TYPE_WECHAT;
                fetchWechatShare();
                break;
            case R.id.share_moments:
                platformType = TYPE_MOMENTS;
                fetchMomentsShare();
                break;

            case R.id.share_weibo:
                platformType = TYPE_WEIBO;
                fetchWeiboShare();
                break;

            case R.id.share_qqzone:
                platformType = TYPE_QZONE;
                fetchQzoneShare();
                break;

            case R.id.share_qq:
                platformType = TYPE_QQ;
                fetchQqShare();
                break;

            case R.id.share_root_layout:
                dismissWithAnimation();
                break;

            case R.id.share_close:
                dismissWithAnimation();
                break;

            // Any other view using this listener, such as controls in the subclass action view,
            // goes to handleCustomClick.
            default:
                handleCustomClick(v);
        }

    }

    //子类处理自定义点击
    abstract void handleCustomClick(View v);

    private void fetchMeipaiLink() {
        // The response body is not used; a successful request only starts the video download for
        // workId, and an error shows nothing.
        getPresenter()
                .shareToTarget6(feedId, workId, topicId, collectionName, uid,
                        url, diyWorkId, new ResultHandler<ShareResponse>() {
                            @Override
                            protected void onSuccess(ShareResponse data) {

                                downloadAndShareVideo();
                            }

                            @Override
                            protected void onError(ApiError error) {
                            }
                        });
    }

    private void fetchWeiboShare() {
        // Each fetch method calls its own shareToTarget request with the same identifiers. Only
        // success continues to sharing; onError leaves the panel unchanged.
        getPresenter().shareToTarget5(feedId, workId, topicId, collectionName, uid, url, diyWorkId, new ResultHandler<ShareResponse>() {
            @Override
            protected void onSuccess(ShareResponse data) {
                shareWeibo(data.getShareModel());
            }

            @Override
            protected void onError(ApiError error) {

            }
        });
    }

    private void fetchWechatShare() {
        getPresenter().shareToTarget1(feedId, workId, topicId, collectionName, uid, url, diyWorkId, new ResultHandler<ShareResponse>() {
            @Override
            protected void onSuccess(ShareResponse data) {
                shareWechat(data.getShareModel());
            }

            @Override
            protected void onError(ApiError error) {

            }
        });
    }

    private void fetchMomentsShare() {
        getPresenter().shareToTarget2(feedId, workId, topicId, collectionName, uid, url, diyWorkId, new ResultHandler<ShareResponse>() {
            @Override
            protected void onSuccess(ShareResponse data) {
                shareMoments(data.getShareModel());
            }

            @Override
            protected void onError(ApiError error) {

            }
        });
    }

    private void fetchQzoneShare() {
        getPresenter().shareToTarget4(feedId, workId, topicId, collectionName, uid, url,diyWorkId, new ResultHandler<ShareResponse>() {
            @Override
            protected void onSuccess(ShareResponse data) {
                shareQzone(data.getShareModel());
            }

            @Override
            protected void onError(ApiError error) {

            }
        });
    }

    private void fetchQqShare() {
        getPresenter().shareToTarget3(feedId, workId, topicId, collectionName, uid, url,diyWorkId, new ResultHandler<ShareResponse>() {
            @Override
            protected void onSuccess(ShareResponse data) {
                shareQq(data.getShareModel());
            }

            @Override
            protected void onError(ApiError error) {

            }
        });
    }

    /**
     * Shows the progress dialog and starts the simulated progress before the video info request,
     * so the bar moves while the request is pending.
     */
    private void downloadAndShareVideo() {
        startProgressTimer();

        getPresenter().getShareVideo(workId,
                new ResultHandler<VideoResponse>() {
                    @Override
                    protected void onSuccess(VideoResponse data) {
                        // Every outcome stops the timer and resets progress, so a later attempt
                        // starts its simulated bar from 0.
                        if (data.getVideo() != null) {

                            progressTimer.cancel();
                            progress = 0;

                            String videoUrl = data.getVideo().getUrl();
                            // Takes the text between the last slash and the last dot. For example,
                            // .../v/ab12.mp4 gives ab12, and the save path becomes the video
                            // directory plus ab12.mp4.
                            String fileName =
                                    videoUrl.substring(videoUrl.lastIndexOf("/") +
                                            1,
                                            videoUrl.lastIndexOf("."));
                            String savePath = StorageUtils.getVideoDir(getApplicationContext())
                                    + fileName + ".mp4";

                            //判断文件是否已经下载，并且文件无误
                            File file = new File(savePath);
                            // A cached file is reused only when its MD5 matches the server value,
                            // compared case-insensitively. A mismatch or a FileNotFoundException
                            // falls through to a fresh download.
                            if (file.exists()) {
                                try {
                                    if (MD5Tools.getFileMD5(file).equalsIgnoreCase(
                                            data.getVideo().getMd5())) {
                                        shareVideoToMeipai(savePath);
                                        dismissProgressDialog();
                                        return;
                                    }
                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                }
                            }

                            // The task receives the URL and the expected MD5. Its onSuccess shares
                            // savePath, which relies on the task writing the file to that same
                            // path.
                            new VideoDownloadTask(getApplication(),
                                    new VideoDownloadTask.DownloadCallback() {
                                        @Override
                                        public void onStart() {
                                            //这里要更新到 0
                                            updateProgress(0, null, getString(R.string.share_downvideo));
                                        }

                                        @Override
                                        public void onProgress(long current, long total) {

                                            // Converts bytes to a percentage: for example, 512 of
                                            // 2048 gives 25. Multiplying before dividing keeps the
                                            // long arithmetic from truncating to 0.
                                            updateProgress(
                                                    (int) (current * 100 / total),
                                                    null, null);
                                        }

                                        @Override
                                        public void onSuccess() {
                                            dismissProgressDialog();
                                            shareVideoToMeipai(savePath);
                                        }

                                        @Override
                                        public void onFailure() {
                                            dismissProgressDialog();
                                            ToastUtils.show(getApplicationContext(),
                                                    getResources()
                                                            .getString(R.string.download_failure));
                                        }

                                        @Override
                                        public void onCancel() {
                                            dismissProgressDialog();
                                        }
                                    }).execute(data.getVideo().getUrl(), data.getVideo().getMd5());
                        } else {
                            // With no video in the response, the bar stops and the dialog closes
                            // without any message.
                            progressTimer.cancel();
                            progress = 0;
                            dismissProgressDialog();
                        }
                    }

                    @Override
                    protected void onError(ApiError error) {
                        // Failure stops the timer, closes the dialog and shows the API's error
                        // message.
                        progressTimer.cancel();
                        progress = 0;

                        dismissProgressDialog();
                        ToastUtils.show(
                                getApplication(),
                                error.getErrorMessage());
                    }
                });
    }

    /**
     * Builds a Meipai message holding the local video path, with the current time in milliseconds
     * as its transaction id and scene 0. It sends the message through an API created from this
     * activity and the app key string.
     */
    public void shareVideoToMeipai(String videoPath) {
        MeipaiMessage message = new MeipaiMessage();
        MeipaiVideoObject mediaObject = new MeipaiVideoObject();
        mediaObject.videoPath = videoPath;
        message.setMediaObject(mediaObject);

        MeipaiSendMessageRequest request = new MeipaiSendMessageRequest();
        request.setMessage(message);
        request.setTransaction(String.valueOf(System.currentTimeMillis()));
        request.setScene(0);

        IMeipaiAPI api = MeipaiAPIFactory.createMeipaiApi(this, "YOUR_MEIPAI_APP_KEY");

        api.setIErrorCallbackInterface(new IErrrorCallback() {
            @Override
            public void errorCall(String s) {
                // SDK error text is only logged under the Toshow tag.
                com.umeng.socialize.utils.Log.e("Toshow", s);
            }
        });

        // An unsupported client gets the install dialog instead of the request.
        if (!api.isMeipaiAppSupportAPI()) {
            showInstallMeipaiDialog();
        } else {
            api.sendRequest(this, request);
        }
    }

    /**
     * The negative button just closes the dialog. The positive button opens the download URI in
     * whatever app handles ACTION_VIEW for it.
     */
    private void showInstallMeipaiDialog() {
        AlertDialog.Builder builder =
                DialogUtils.createBuilderWithResId(this, R.string.meipai_uninstall);
        builder.setNegativeButton(R.string.no, null);
        builder.setPositiveButton(R.string.go_download, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Uri uri = Uri.parse("http://u.meitu.com/eu2e6re");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
        builder.create().show();
    }

    private MaterialDialog progressDialog;

    /**
     * Replaces the progressDialog reference with a new determinate dialog whose maximum is 100,
     * showing numbers as current/max.
     */
    public void showProgressDialog() {

        progressDialog = new MaterialDialog.Builder(this)
                .title(R.string.shareing)
                .content(R.string.share_getvideo)
                .progress(false, 100, false)
                .progressNumberFormat("%1d/%2d")
                .show();
    }

    /**
     * Expects showProgressDialog to have run already, because progressDialog is null until then.
     */
    public void dismissProgressDialog() {
        progressDialog.dismiss();
    }

    /**
     * The bar only moves forward, so a value not above the current one is ignored. For example,
     * onStart's 0 after the timer reached 27 leaves 27 showing. A null title or content keeps the
     * existing text.
     */
    public void updateProgress(int progress, String title, String content) {
        if (progressDialog.getCurrentProgress()< progress) {
            progressDialog.setProgress(progress);
        }
        if (title != null) {
            progressDialog.setTitle(title);
        }
        if (content != null) {
            progressDialog.setContent((CharSequence) content);
        }
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        // Finishes the image shares started by shareWeibo, shareMoments and shareQq, choosing the
        // target from platformType. Moments and QQ send the bitmap with no text or link, and any
        // other type does nothing.
        switch (platformType) {
            case TYPE_WEIBO:
                weiboShareHelper.shareTextAndImage(pendingText, bitmap);
                break;
            case TYPE_MOMENTS:
                ShareContent content = new ShareContent();
                content.mMedia = new UMImage(this, bitmap);
                ShareAction action = new ShareAction(this);
                action.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
                action.setShareContent(content);
                action.setCallback(this);
                action.share();
                break;
            case TYPE_QQ:
                ShareContent content2 = new ShareContent();
                content2.mMedia = new UMImage(this, bitmap);
                ShareAction action2 = new ShareAction(this);
                action2.setPlatform(SHARE_MEDIA.QQ);
                action2.setShareContent(content2);
                action2.setCallback(this);
                action2.share();
                break;
        }
    }

    @Override
    public void onBitmapError(VolleyError error) {
        // A load failure shows the same toast whatever the platform.
        ToastUtils.show(getApplicationContext(), getString(R.string.download_failure));
    }

    /**
     * The subclass supplies the API object for all share and video requests.
     */
    abstract WorkApi2 getPresenter();

    /**
     * Cancels any running timer and dismisses any earlier dialog before showing a new one, so
     * repeated runs do not stack timers or dialogs.
     */
    protected void startProgressTimer() {
        if (progressTimer != null) {
            progressTimer.cancel();
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        showProgressDialog();
        updateProgress(0, getResources().getString(R.string.downloading), getResources().getString(R.string.share_getvideo));

        // The Handler binds to the Looper of the thread calling this method, so the Timer thread
        // posts each step back there to update the dialog.
        final Handler handler = new Handler();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // 模拟进度：每次向 100 靠近剩余部分的 10%
                        progress = (int) (100.0 - (100 - progress) * 0.9);

                        // From 0 the steps run 10, 19, 27, 34 and so on. Truncation to int stops
                        // the value at 91, since 91 maps to 91.9, which truncates back to 91.
                        updateProgress(progress, null, null);
                    }
                });
            }
        };
        progressTimer = new Timer();
        // The first step comes after 500 ms, then one per second until cancelled. A new Timer is
        // created each time because a cancelled Timer cannot schedule again.
        progressTimer.schedule(task, 500, 1000);
    }

    //---------- umeng


    @Override
    public void onResult(SHARE_MEDIA share_media) {

    }

    /**
     * The Umeng share and auth callbacks take no action, so success, failure and cancellation give
     * no feedback here.
     */
    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {

    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {

    }

    @Override
    public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {

    }

    @Override
    public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {

    }

    @Override
    public void onCancel(SHARE_MEDIA share_media, int i) {

    }
}
