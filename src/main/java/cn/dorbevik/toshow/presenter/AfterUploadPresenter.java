/*
 * Runs the screen shown after a work's video upload: saving the video to the gallery, loading the
 * playback JSON, and sharing the work to several platforms. The video actions ask ShareApi for the
 * work's video info and run a simulated progress bar on a Timer while waiting. They then reuse a
 * cached file whose MD5 matches the server's, or download it, and finally copy it to the gallery
 * or hand it to Meipai. The share actions record a shareMode and ask WorkApi2 for a ShareModel.
 * They then either share it through a UMShare ShareAction or load its first image with
 * BitmapLoader, whose onBitmapLoaded callback branches on shareMode. detach nulls the view, so the
 * video and playback callbacks check it for null before touching it.
 */
package cn.dorbevik.toshow.presenter;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.api.ShareApi;
import cn.dorbevik.toshow.api.WorkApi2;
import cn.dorbevik.toshow.callback2.ApiError;
import cn.dorbevik.toshow.callback2.ResponseCallback;
import cn.dorbevik.toshow.callback2.ResultHandler;
import cn.dorbevik.toshow.callback2.VideoDownloadTask;
import cn.dorbevik.toshow.mainui.AfterUploadActivity;
import cn.dorbevik.toshow.model.share.ShareModel;
import cn.dorbevik.toshow.model.share.ShareResponse;
import cn.dorbevik.toshow.model.video.VideoResponse;
import cn.dorbevik.toshow.paint.WorkJsonStorage;
import cn.dorbevik.toshow.share.BitmapLoader;
import cn.dorbevik.toshow.share2.WeiboShareHelper;
import cn.dorbevik.toshow.util.AppUtils;
import cn.dorbevik.toshow.util.StorageUtils;
import cn.dorbevik.toshow.util.ToastUtils;
import cn.dorbevik.toshow.view.AfterUploadView;
import cn.dorbevik.toshow.view.DialogUtils;

import com.android.volley.VolleyError;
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
 * One object receives view events, bitmap load results and UMShare share and auth results, so
 * every flow below reports back to this instance.
 */
public class AfterUploadPresenter implements Presenter, BitmapLoader.LoadCallback, AfterUploadView.Listener,
        UMAuthListener, UMShareListener {

    /**
     * Values for shareMode; onBitmapLoaded has branches only for MODE_TEXT, MODE_WEIXIN_CIRCLE and
     * MODE_QQ, the modes whose flows can call loadBitmap.
     */
    private static final int MODE_TEXT = 0;
    private static final int MODE_WEIXIN = 1;
    private static final int MODE_WEIXIN_CIRCLE = 2;
    private static final int MODE_QZONE = 3;
    private static final int MODE_QQ = 4;
    private static final String SHARE_PACKAGE = "cn.dorbevik.toshow.share";

    private AfterUploadActivity activity;
    private AfterUploadView view;
    private ShareApi workRepository;
    private WorkApi2 workApi;

    /**
     * Keys the video and share requests, the stored playback JSON and the gallery file name.
     */
    private int workId;
    /**
     * Passed to fetchText when no playback JSON is stored for workId, and to fetchRaw in cancel.
     */
    private String videoPath;

    private WeiboShareHelper imageSaver;

    /**
     * Set by each onShare* method before its request starts and read only later in onBitmapLoaded,
     * so the most recent share tap decides how an arriving bitmap is shared.
     */
    private int shareMode;
    /**
     * Filled by applyShareInfo before the image load starts, and read when the bitmap arrives in
     * MODE_TEXT.
     */
    private String shareText;
    private BitmapLoader shareHelper;

    /**
     * Platform codes understood by buildShareAction; Qzone is passed as the literal 3, which
     * matches that method's third case.
     */
    private static final int PLATFORM_WEIXIN = 1;
    private static final int PLATFORM_WEIXIN_CIRCLE = 2;
    private UMShareAPI umShareApi;
    /**
     * Percent shown by the simulated bar; startProgress does not reset it, so every video request
     * callback zeroes it for the next run.
     */
    private int progress = 0;
    /**
     * Replaced on each startProgress and cancelled when the server answers or on detach.
     */
    private Timer progressTimer;


    /**
     * The view's listener is set here, so view events reach this presenter only after
     * construction; BitmapLoader reports its loads back to this instance.
     */
    public AfterUploadPresenter(AfterUploadActivity activity, AfterUploadView view, int workId, String videoPath) {
        this.activity = activity;
        this.view = view;
        this.workId = workId;
        this.videoPath = videoPath;
        workRepository = new ShareApi();
        this.view.setListener(this);
        shareHelper = new BitmapLoader(this);
        imageSaver = new WeiboShareHelper(this.activity);
        umShareApi = UMShareAPI.get(activity);
    }

    @Override
    public void refresh() {
        // empty
    }

    @Override
    public void cancel() {
        workRepository.fetchRaw(videoPath);
    }

    @Override
    public void detach() {
        // Stops the timer so no further ticks post progress updates, then drops the view, which
        // the callbacks test before use.
        cancel();
        if(progressTimer != null) {
            progressTimer.cancel();
        }
        view = null;
    }

    @Override
    public void onFinish() {
        activity.finish();
    }


    @Override
    public void onSaveVideo() {
        // The bar starts before the request, so the user sees activity while the server looks up
        // the video.
        startProgress();
        workRepository.getShareVideo(workId, new ResultHandler<VideoResponse>() {
            @Override
            protected void onSuccess(VideoResponse response) {
                // The server has answered, so the simulated ticks stop here; from now on real
                // download progress or completion drives the view.
                progressTimer.cancel();
                progress = 0;
                if(response.getVideo() != null) {
                    // 获取视频成功

                    String url = response.getVideo().getUrl();
                    // Takes the text between the last slash and the last dot, e.g. a URL ending in
                    // "/clips/abc.mp4" gives "abc", which names the cached copy "abc.mp4".
                    String fileName = url.substring(url.lastIndexOf("/") + 1, url.lastIndexOf("."));
                    final String dir = StorageUtils.getVideoCacheDir(activity);

                    File file = new File(dir, fileName + ".mp4");
                    // A cached copy is reused only when its MD5 matches the server's value,
                    // compared case-insensitively; a mismatch or a FileNotFoundException falls
                    // through to a new download.
                    if(file.exists()) {
                        try {
                            String localFileMD5 = MD5Tools.getFileMD5(file);
                            if(localFileMD5.equalsIgnoreCase(response.getVideo().getMd5())) {
                                saveToGallery(file.getPath());
                                if(view != null) {
                                    view.onLoadingFinished();
                                }
                                return;
                            }
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                    }

                    // The download task receives the URL and the expected MD5; its callbacks
                    // replace the simulated bar with real progress.
                    new VideoDownloadTask(activity, new VideoDownloadTask.DownloadCallback() {
                        @Override
                        public void onStart() {
                            if(view != null) {
                                view.updateProgress(0, null, activity.getResources().getString(R.string.share_downvideo));
                            }
                        }

                        @Override
                        public void onProgress(long current, long total) {
                            if(view != null) {
                                // Multiplies before dividing in long arithmetic, e.g. 512 of 2048
                                // bytes gives 51200/2048 = 25 percent.
                                view.updateProgress((int)(current * 100/total), null, null);
                            }
                        }

                        @Override
                        public void onSuccess() {
                            if(view != null) {
                                view.onLoadingFinished();
                            }
                            // Copies from the cache path chosen above, the same path a matching
                            // cached copy would have used.
                            saveToGallery(file.getPath());
                        }

                        @Override
                        public void onFailure() {
                            if(view != null) {
                                view.onLoadingFinished();
                            }
                            ToastUtils.show(activity,activity.getResources().getString(R.string.download_failure));
                        }

                        @Override
                        public void onCancel() {
                            if(view != null) {
                                view.onLoadingFinished();
                            }
                        }
                    }).execute(response.getVideo().getUrl(), response.getVideo().getMd5());
                } else if(view != null) {
                    view.onLoadingFinished();
                }
            }

            @Override
            protected void onError(ApiError error) {
                progressTimer.cancel();
                progress = 0;
                if(view != null) {
                    view.onLoadingFinished();
                }
                // Request failures close the loading state and show the server's error text.
                ToastUtils.show(activity,error.getErrorMessage());
            }
        });
    }

    /**
     * Uses the view without a null check, so it is only reached from view events while the view is
     * attached.
     */
    private void startProgress(){
        view.onLoadingStarted();
        view.updateProgress(0, activity.getResources().getString(R.string.downloading),
                activity.getResources().getString(R.string.share_getvideo));

        // The Handler is created on the calling thread, so each tick, fired on the Timer's own
        // thread, posts its view update back to that thread's looper.
        final Handler handler = new Handler();

        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Closes 10 percent of the remaining gap per tick: 0 to 10, 19, 27 and so
                        // on. For any value up to 90 it rises by at least 1, but at 91 the result
                        // 91.9 truncates back to 91, so the bar never passes 91.
                        progress = (int) (100 - ((100 - progress) * 0.9));
                        if(view != null) {
                            view.updateProgress(progress, null, null);
                        }
                    }
                });
            }
        };
        // Cancels any earlier timer so two timers never tick the same progress value.
        if(progressTimer != null) {
            progressTimer.cancel();
        }
        progressTimer = new Timer();
        // First tick after half a second, then one per second until cancelled.
        progressTimer.schedule(task, 500, 1000);
    }

    /**
     * The parameter holds the source file path, not a directory; the copy is always named after
     * workId, e.g. workId 42 gives "42.mp4" in the gallery directory.
     */
    private void saveToGallery(String dir){
        String savePath = StorageUtils.getGalleryDir();
        String targetFileName = workId + ".mp4";
        // Deletes any earlier copy for this work first, so the copy replaces it.
        new File(savePath, targetFileName).delete();
        StorageUtils.copyFile(dir, StorageUtils.getGalleryDir() + targetFileName);
        // Asks the media scanner to index the new file so gallery apps can list it.
        activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.fromFile(new File(StorageUtils.getGalleryDir(), targetFileName))));
        ToastUtils.show(activity, activity.getString(R.string.download_complete));
    }

    @Override
    public void onPlay() {
        // Reads storage and may start a request, so it runs off the calling thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                WorkJsonStorage workJsonStorage = WorkJsonStorage.getInstance(activity);
                // Playback JSON is stored under the work id turned into a string.
                String json = workJsonStorage.readJson(workId +"");
                if(json != null) {
                    if(view != null) {
                        view.setJsonData(json);
                    }
                } else {
                    // Nothing stored locally, so the JSON is fetched from videoPath instead.
                    workRepository.fetchText(videoPath, new ResponseCallback() {
                        @Override
                        public void onSuccess(Object object) {
                            String json = (String)object;
                            applyJson(json);
                        }

                        public void applyJson(String json){
                            // A null payload is ignored, leaving the view without data and without
                            // an error.
                            if(view != null && json != null) {
                                view.setJsonData(json);
                            }
                        }

                        @Override
                        public void onError(String message) {
                            if(view != null) {
                                // Failures reach the view as an ApiError with code -1 and the
                                // callback's message.
                                view.onApiError(new ApiError(-1, message));
                            }
                        }
                    });
                }
            }
        }).start();
    }


    @Override
    public void onShareWeibo() {
        // MODE_TEXT flow: the shareToTarget5 request, then applyShareInfo, then the image load,
        // then onBitmapLoaded posts text and bitmap through imageSaver.
        shareMode = MODE_TEXT;
        requestMeipaiLink();
    }

    @Override
    public void onShareWechat() {
        shareMode = MODE_WEIXIN;
        requestWeixinLink();
    }

    @Override
    public void onShareMoments() {
        shareMode = MODE_WEIXIN_CIRCLE;
        requestWeixinCircleLink();
    }

    @Override
    public void onShareQzone() {
        shareMode = MODE_QZONE;
        requestQzoneLink();
    }

    @Override
    public void onShareQq() {
        shareMode = MODE_QQ;
        requestQqLink();
    }

    @Override
    public void onShareMeipai() {
        // Checks the Meipai package first and shows the install dialog instead of fetching when it
        // is absent.
        if(!AppUtils.isAppInstalled(activity,"com.meitu.meipaimv")){
            showInstallDialog();
        } else {
            // From here the flow matches onSaveVideo, except that the final step hands the cached
            // file to sendToMeipai instead of the gallery.
            startProgress();
            workRepository.getShareVideo(workId, new ResultHandler<VideoResponse>() {
                @Override
                protected void onSuccess(VideoResponse response) {
                    progressTimer.cancel();
                    progress = 0;
                    if (response.getVideo() != null) {
                        // 获取视频成功

                        String url = response.getVideo().getUrl();
                        String fileName = url.substring(url.lastIndexOf("/") + 1, url.lastIndexOf("."));
                        // Unlike onSaveVideo, the path is built by string concatenation, so it
                        // relies on the returned cache directory ending with a separator.
                        final String filePath = StorageUtils.getVideoCacheDir(activity) + fileName + ".mp4";

                        File file = new File(filePath);
                        if (file.exists()) {
                            try {
                                String localFileMD5 = MD5Tools.getFileMD5(file);
                                if (localFileMD5.equalsIgnoreCase(response.getVideo().getMd5())) {
                                    sendToMeipai(filePath);
                                    if (view != null) {
                                        view.onLoadingFinished();
                                    }
                                    return;
                                }
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                        }

                        new VideoDownloadTask(activity, new VideoDownloadTask.DownloadCallback() {
                            @Override
                            public void onStart() {
                                if (view != null) {
                                    view.updateProgress(0, null, activity.getResources().getString(R.string.share_downvideo));
                                }
                            }

                            @Override
                            public void onProgress(long current, long total) {
                                if (view != null) {
                                    view.updateProgress((int) (current * 100 / total), null, null);
                                }
                            }

                            @Override
                            public void onSuccess() {
                                if (view != null) {
                                    view.onLoadingFinished();
                                }
                                sendToMeipai(filePath);
                            }

                            @Override
                            public void onFailure() {
                                if (view != null) {
                                    view.onLoadingFinished();
                                }
                                ToastUtils.show(activity, activity.getResources().getString(R.string.download_failure));
                            }

                            @Override
                            public void onCancel() {
                                if (view != null) {
                                    view.onLoadingFinished();
                                }
                            }
                        }).execute(response.getVideo().getUrl(), response.getVideo().getMd5());
                    } else if (view != null) {
                        view.onLoadingFinished();
                    }
                }

                @Override
                protected void onError(ApiError error) {
                    progressTimer.cancel();
                    progress = 0;
                    if (view != null) {
                        view.onLoadingFinished();
                    }
                    ToastUtils.show(activity, error.getErrorMessage());
                }
            });
        }
    }

    @Override
    public void onCustomize() {
        activity.openOrderPay();
    }

    /**
     * Wraps the local video file in a Meipai video message and sends it through the Meipai SDK;
     * the parameter is the video file path.
     */
    public void sendToMeipai(String dir) {
        MeipaiMessage meipaiMessage = new MeipaiMessage();
        MeipaiVideoObject meipaiVideoObject = new MeipaiVideoObject();
        meipaiVideoObject.videoPath = dir;
        meipaiMessage.setMediaObject(meipaiVideoObject);

        MeipaiSendMessageRequest req = new MeipaiSendMessageRequest();
        req.setMessage(meipaiMessage);
        // The current time in milliseconds serves as the request's transaction id.
        req.setTransaction(String.valueOf(System.currentTimeMillis()));
        // Scene 0 is passed unchanged to the SDK request.
        req.setScene(0);

        IMeipaiAPI api = MeipaiAPIFactory.createMeipaiApi(activity, "YOUR_MEIPAI_APP_KEY");
        // SDK errors are only logged, not shown to the user.
        api.setIErrorCallbackInterface(new IErrrorCallback() {
            @Override
            public void errorCall(String message) {
                Log.e("Toshow", message);
            }
        });
        // An unsupported Meipai version gets the install dialog instead of the request.
        if(!api.isMeipaiAppSupportAPI()) {
            showInstallDialog();
        } else {
            api.sendRequest(activity, req);
        }
    }

    private void showInstallDialog() {
        // Also used when Meipai is installed but does not support the API, as sendToMeipai shows.
        AlertDialog.Builder builder = DialogUtils.createBuilderWithResId(activity, R.string.meipai_uninstall);
        // A null listener means "no" only dismisses the dialog.
        builder.setNegativeButton(R.string.no, null);
        builder.setPositiveButton(R.string.go_download, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                Uri uri = Uri.parse("http://u.meitu.com/eu2e6re");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                activity.startActivity(intent);

            }
        });
        builder.create().show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The activity must forward its results here so that QQ and UMShare flows can deliver
        // their outcomes to this presenter's listener methods.
        UMShareAPI.get(activity).HandleQQError(activity,requestCode,this);
        umShareApi.onActivityResult(requestCode, resultCode, data);
    }

    private void requestMeipaiLink() {
        // Only workId is meaningful here; the other arguments are fixed zeros and nulls. Each
        // request*Link method calls a different shareToTarget variant and routes the ShareModel to
        // its own sharer.
        getWorkApi().shareToTarget5(0, workId, 0, null, 0,
                null, 0, new ResultHandler<ShareResponse>() {
            @Override
            protected void onSuccess(ShareResponse response) {
                applyShareInfo(response.getShareModel());
            }

            @Override
            protected void onError(ApiError error) {
                // Only this share request shows its error; the other four leave their onError
                // empty.
                ToastUtils.show(activity, error.getErrorMessage());
            }
        });
    }

    private void requestWeixinLink() {
        getWorkApi().shareToTarget1(0, workId, 0, null, 0,
                null, 0, new ResultHandler<ShareResponse>() {
            @Override
            protected void onSuccess(ShareResponse response) {
                shareWeixinInfo(response.getShareModel());
            }

            @Override
            protected void onError(ApiError error) {

            }
        });
    }

    private void requestWeixinCircleLink() {
        getWorkApi().shareToTarget2(0, workId, 0, null, 0,
                null, 0, new ResultHandler<ShareResponse>() {
            @Override
            protected void onSuccess(ShareResponse response) {
                shareWeixinCircleInfo(response.getShareModel());
            }

            @Override
            protected void onError(ApiError error) {

            }
        });
    }

    private void requestQzoneLink() {
        getWorkApi().shareToTarget4(0, workId, 0, null, 0,
                null, 0, new ResultHandler<ShareResponse>() {
            @Override
            protected void onSuccess(ShareResponse response) {
                shareQzoneInfo(response.getShareModel());
            }

            @Override
            protected void onError(ApiError error) {

            }
        });
    }

    private void requestQqLink() {
        getWorkApi().shareToTarget3(0, workId, 0, null, 0,
                null, 0, new ResultHandler<ShareResponse>() {
            @Override
            protected void onSuccess(ShareResponse response) {
                shareQqInfo(response.getShareModel());
            }

            @Override
            protected void onError(ApiError error) {

            }
        });
    }

    /**
     * The text is stored before the image load starts because onBitmapLoaded reads it when the
     * bitmap arrives.
     */
    private void applyShareInfo(ShareModel shareModel) {
        shareText = shareModel.getDescription();
        final String imageUrl = shareModel.getFirstImage();
        // Zero width and height are passed straight to BitmapLoader; the result arrives
        // asynchronously in onBitmapLoaded or onBitmapError.
        shareHelper.loadBitmap(imageUrl, 0, 0);
    }

    private void shareWeixinInfo(ShareModel shareModel) {
        ShareAction shareAction = buildShareAction(PLATFORM_WEIXIN, shareModel);
        shareAction.setCallback(this);
        shareAction.share();
    }

    private void shareWeixinCircleInfo(ShareModel shareModel) {
        // Type 1 shares the first image alone through the bitmap path, MODE_WEIXIN_CIRCLE in
        // onBitmapLoaded; any other type shares a link card with text, title and target URL.
        if(shareModel.getType() == 1) {
            shareHelper.loadBitmap(shareModel.getFirstImage(), 0, 0);
        }else{
            ShareContent shareContent = new ShareContent();
            shareContent.mMedia = new UMImage(activity, shareModel.getFirstImage());
            shareContent.mText = shareModel.getDescription();
            shareContent.mTitle = shareModel.getTitle();
            shareContent.mTargetUrl = shareModel.getUrl();
            ShareAction shareAction = new ShareAction(activity);
            shareAction.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
            shareAction.setShareContent(shareContent);
            shareAction.setCallback(this);
            shareAction.share();
        }
    }

    private void shareQzoneInfo(ShareModel shareModel) {
        // The literal 3 selects the QZONE case in buildShareAction, which also forces the link
        // fields to be filled.
        ShareAction shareAction = buildShareAction(3, shareModel);
        shareAction.setCallback(this);
        shareAction.share();
    }

    private void shareQqInfo(ShareModel shareModel) {

        // Same split as for the Weixin circle: type 1 goes through the bitmap path under MODE_QQ,
        // and other types share a link card on QQ.
        if(shareModel.getType() == 1) {
            shareHelper.loadBitmap(shareModel.getFirstImage(), 0, 0);
        }else{
            ShareContent shareContent = new ShareContent();
            shareContent.mMedia = new UMImage(activity, shareModel.getFirstImage());
            shareContent.mText = shareModel.getDescription();
            shareContent.mTitle = shareModel.getTitle();
            shareContent.mTargetUrl = shareModel.getUrl();
            ShareAction shareAction = new ShareAction(activity);
            shareAction.setPlatform(SHARE_MEDIA.QQ);
            shareAction.setShareContent(shareContent);
            shareAction.setCallback(this);
            shareAction.share();
        }
    }

    /**
     * Maps 1, 2 and 3 to WEIXIN, WEIXIN_CIRCLE and QZONE; any other value leaves the platform
     * unset on the returned action.
     */
    private ShareAction buildShareAction(int platform, ShareModel shareModel) {
        ShareAction shareAction = new ShareAction(activity);
        switch (platform) {
            case PLATFORM_WEIXIN:
                shareAction.setPlatform(SHARE_MEDIA.WEIXIN);
                break;
            case PLATFORM_WEIXIN_CIRCLE:
                shareAction.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case 3:
                shareAction.setPlatform(SHARE_MEDIA.QZONE);
                break;
        }

        ShareContent shareContent = new ShareContent();
        shareContent.mMedia = new UMImage(activity, shareModel.getFirstImage());
        // Text, title and URL are added only for type 2 or Qzone. For example, a type 1 model
        // shared to WEIXIN carries just the image, while the same model on Qzone gets all fields.
        if (shareModel.getType() == 2 || platform == 3) {
            shareContent.mText = shareModel.getDescription();
            shareContent.mTitle = shareModel.getTitle();
            shareContent.mTargetUrl = shareModel.getUrl();
        }
        shareAction.setShareContent(shareContent);
        return shareAction;
    }


    /**
     * Created lazily on the first share request and reused for later ones.
     */
    private WorkApi2 getWorkApi() {
        if(workApi == null) {
            workApi = new WorkApi2();
        }
        return workApi;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        // Branches on whatever shareMode holds when the image arrives; MODE_WEIXIN and MODE_QZONE
        // have no case because their flows share the URL image directly.
        switch (shareMode) {
            case MODE_WEIXIN_CIRCLE:
                ShareContent shareContent = new ShareContent();
                // Here the loaded bitmap itself is the only content, with no text, title or link.
                shareContent.mMedia = new UMImage(activity, bitmap);

                ShareAction shareAction = new ShareAction(activity);
                shareAction.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
                shareAction.setShareContent(shareContent);
                shareAction.setCallback(this);
                shareAction.share();
                break;
            case MODE_QQ:
                ShareContent shareContent2 = new ShareContent();
                shareContent2.mMedia = new UMImage(activity, bitmap);
                ShareAction shareAction2 = new ShareAction(activity);
                shareAction2.setPlatform(SHARE_MEDIA.QQ);
                shareAction2.setShareContent(shareContent2);
                shareAction2.setCallback(this);
                shareAction2.share();
                break;
            case MODE_TEXT:
                // 调微博
                imageSaver.shareTextAndImage(shareText, bitmap);
                break;
        }
    }

    @Override
    public void onBitmapError(VolleyError volleyError) {
        // Reports the Volley message to the view with code -1.
        view.onApiError(new ApiError(-1, volleyError.getMessage()));
    }

    @Override
    public void onResult(SHARE_MEDIA platform) {

    }

    @Override
    public void onError(SHARE_MEDIA platform, Throwable throwable) {

    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {

    }

    @Override
    public void onComplete(SHARE_MEDIA platform, int i, Map<String, String> map) {

    }

    @Override
    public void onError(SHARE_MEDIA platform, int i, Throwable throwable) {

    }

    @Override
    public void onCancel(SHARE_MEDIA platform, int i) {

    }
}
