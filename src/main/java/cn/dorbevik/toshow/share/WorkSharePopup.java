/*
 * Share popup for a single work that adds favourite, report-or-delete, save-picture, save-video
 * and send-to-friend actions. On creation it asks the server whether the work is favourited and
 * keeps the answer in favourited, which drives the favourite icon and label and decides whether
 * the next tap favourites or unfavourites. Server calls go through a WorkApi2 bound to workId and
 * report back through static callbacks that hold the popup only weakly, so a result arriving after
 * the activity is gone is dropped. Saving a video reuses a local copy whose MD5 matches or else
 * downloads it, then copies it into the shared storage directory.
 */
package cn.dorbevik.toshow.share;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.api.WorkApi2;
import cn.dorbevik.toshow.callback2.ApiError;
import cn.dorbevik.toshow.callback2.ResultHandler;
import cn.dorbevik.toshow.callback2.VideoDownloadTask;
import cn.dorbevik.toshow.config.ApiPaths;
import cn.dorbevik.toshow.config.AppState;
import cn.dorbevik.toshow.model.BaseResponse2;
import cn.dorbevik.toshow.model.workdetail.SuccessResponse;
import cn.dorbevik.toshow.model.video.VideoResponse;
import cn.dorbevik.toshow.util.StorageUtils;
import cn.dorbevik.toshow.util.ToastUtils;
import cn.dorbevik.toshow.view.DialogUtils;

import com.tencent.weibo.sdk.android.component.sso.tools.MD5Tools;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.ref.WeakReference;

public class WorkSharePopup extends BaseSharePopup {

    /**
     * Mirrors the server's favourite state for this work: false until checkFavorite answers or if
     * that call fails, and changed only by a successful favourite or unfavourite reply.
     */
    private boolean favourited;

    /**
     * These views exist only after createActionView has run, so bindClickListeners and
     * updateFavouriteView depend on it having been called first; otherwise they dereference null.
     */
    private View favouriteView;
    private ImageView favouriteIcon;
    private TextView favouriteText;
    private ImageView reportIcon;
    private TextView reportText;
    private View savePicView;
    private View sendView;
    private View saveVideoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status check is asynchronous, so until it replies the favourite entry shows what the
        // layout defines and a tap sends favorite.
        checkFavouriteStatus();
        // setMeipaiVisible gets the login state once at creation and is not re-evaluated if the
        // user logs in while the popup is open.
        setMeipaiVisible(isLoggedIn());
    }

    @Override
    protected void bindClickListeners() {
        super.bindClickListeners();
        favouriteView.setOnClickListener(this);
        reportIcon.setOnClickListener(this);
        savePicView.setOnClickListener(this);
        sendView.setOnClickListener(this);
        saveVideoView.setOnClickListener(this);
    }

    @Override
    View createActionView() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View root = inflater.inflate(R.layout.share_work, null);

        favouriteView = root.findViewById(R.id.favourite_work);
        favouriteIcon = (ImageView) root.findViewById(R.id.favourite_icon);
        favouriteText = (TextView) root.findViewById(R.id.favourite_text);
        reportIcon = (ImageView) root.findViewById(R.id.report_icon);
        reportText = (TextView) root.findViewById(R.id.report_text);
        savePicView = root.findViewById(R.id.save_pic);
        sendView = root.findViewById(R.id.send_icon);
        saveVideoView = root.findViewById(R.id.save_video);

        if (isOwnWork()) {
            reportText.setText(R.string.delete);
        }
        return root;
    }


    /**
     * Launches the popup as an activity with the work id and owner uid as int extras under the
     * work_id and uid keys.
     */
    public static void startWork(Context ctx, int workId, int uid) {
        Intent intent = new Intent(ctx, WorkSharePopup.class);
        intent.putExtra("cn.dorbevik.toshow.share.work_id", workId);
        intent.putExtra("cn.dorbevik.toshow.share.uid", uid);
        ctx.startActivity(intent);
    }

    @Override
    void handleCustomClick(View view) {
        switch (view.getId()) {
            case R.id.favourite_work:
                if (isLoggedIn()) {
                    // Passes the current state, so a favourited work is unfavourited and vice
                    // versa.
                    setFavourite(favourited);
                } else {
                    ToastUtils.show(this, getString(R.string.need_login));
                }
                break;
            case R.id.report_icon:
                if (isLoggedIn()) {
                    if (isOwnWork()) {
                        showDeleteDialog();
                    } else {
                        showReportDialog();
                    }
                } else {
                    ToastUtils.show(this, getString(R.string.need_login));
                }
                break;
            case R.id.save_pic:
                // Saving the picture is not gated on login; for workId 42 it downloads apiBaseUrl
                // + share/work/42 and saves it as ToShow_42.jpg.
                ImageSaveTask mTask = new ImageSaveTask(this);
                mTask.execute(ApiPaths.apiBaseUrl + "share/work/" + workId, workId+"");
                break;

            case R.id.save_video:
                saveVideo();
                break;
            case R.id.send_icon:
                if (isLoggedIn()) {
                    ShareToFriendActivity.start(this,workId + "","RC:TSWork");
                } else {
                    ToastUtils.show(this, getString(R.string.need_login));
                }
                break;
        }
    }

    private void saveVideo() {
        //save video to gallery
        startProgressTimer();
        // Starts the progress timer before the request; every branch of the reply cancels it and
        // resets progress to 0, whether the video is then reused, downloaded or missing, or the
        // request fails.
        getPresenter().getShareVideo(workId, new ResultHandler<VideoResponse>() {
            @Override
            protected void onSuccess(final VideoResponse videoResponse) {
                if (videoResponse.getVideo() != null) {
                    progressTimer.cancel();
                    progress = 0;

                    //reuse a cached copy if it exists and its md5 still matches
                    String videoUrl = videoResponse.getVideo().getUrl();
                    // Takes the text between the last slash and the last dot, so
                    // .../media/clip123.mp4 gives clip123 and the local copy is videoDir +
                    // clip123.mp4; the URL's last segment must contain a dot for these substring
                    // bounds to hold.
                    String videoName = videoUrl.substring(videoUrl.lastIndexOf("/") + 1, videoUrl.lastIndexOf("."));
                    final String filePath = StorageUtils.getVideoDir(getApplicationContext()) + videoName + ".mp4";
                    File target = new File(filePath);
                    boolean exists = target.exists();
                    // An existing file is reused only when its MD5 equals the server's value
                    // ignoring case; a mismatch or a FileNotFoundException falls through to a
                    // fresh download.
                    if (exists) {
                        try {
                            String md5 = MD5Tools.getFileMD5(target);
                            if (md5.equalsIgnoreCase(videoResponse.getVideo().getMd5())) {
                                dismissProgressDialog();
                                saveToGallery(filePath);
                                // Returning here skips the download; the timer was already
                                // cancelled above.
                                return;
                            }
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                    VideoDownloadTask videoDownloadTask = new VideoDownloadTask(getApplication(), new VideoDownloadTask.DownloadCallback() {
                        @Override
                        public void onStart() {
                            String message = getResources().getString(R.string.downloading);
                            updateProgress(0, message, null);
                        }

                        @Override
                        public void onProgress(long now, long total) {
                            // Multiplies in long before dividing so large byte counts do not
                            // overflow int; for example, 512 of 2048 bytes gives 25. This local
                            // progress shadows the inherited field, which stays 0 during the
                            // download.
                            int progress = (int) (now * 100L / total);
                            updateProgress(progress, null, null);
                        }

                        // Only a completed download is copied into the gallery; a failure shows a
                        // toast and a cancel just closes the dialog.
                        @Override
                        public void onSuccess() {
                            dismissProgressDialog();
                            saveToGallery(filePath);
                        }

                        @Override
                        public void onFailure() {
                            dismissProgressDialog();
                            String message = getResources().getString(R.string.download_failure);
                            ToastUtils.show(getApplicationContext(), message);
                        }

                        @Override
                        public void onCancel() {
                            dismissProgressDialog();
                        }
                    });
                    videoDownloadTask.execute(videoResponse.getVideo().getUrl(), videoResponse.getVideo().getMd5());
                } else {
                    progressTimer.cancel();
                    progress = 0;
                    dismissProgressDialog();
                    ToastUtils.show(getApplicationContext(), getString(R.string.download_failure));
                }
            }

            @Override
            protected void onError(ApiError error) {
                progressTimer.cancel();
                progress = 0;
                dismissProgressDialog();
                ToastUtils.show(getApplication(), error.getMessage());
            }

        });
    }

    /**
     * Copies the file to the storage directory as workId.mp4 after deleting any earlier copy, then
     * asks the media scanner to index it; for workId 42 the target is 42.mp4. The copy path is a
     * plain concatenation while delete and scan use File(dir, name), so they name the same file
     * only when getStorageDir ends with a separator.
     */
    private void saveToGallery(String filePath) {
        String savePath = StorageUtils.getStorageDir();
        String targetName = workId + ".mp4";
        new File(savePath, targetName).delete();
        StorageUtils.copyFile(filePath, StorageUtils.getStorageDir() + targetName);
        File file = new File(StorageUtils.getStorageDir(), targetName);
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        String message = getString(R.string.download_complete);
        ToastUtils.show(this, message);
    }

    /**
     * Called only from FavouriteCallback after the server accepts the change; the popup closes
     * after the toast.
     */
    private void onFavourited() {
        favourited = true;
        updateFavouriteView();
        ToastUtils.show(this, getString(R.string.favourite_work_success));
        dismissWithAnimation();
    }

    private void onUnfavourited() {
        favourited = false;
        updateFavouriteView();
        ToastUtils.show(this, getString(R.string.unfavourite_work_success));
        dismissWithAnimation();
    }

    /**
     * isFavourited is the state before the click: true sends unfavorite, false sends favorite.
     * FavouriteCallback then reads the favourited field to decide which handler runs.
     */
    private void setFavourite(boolean isFavourited) {
        // The field is not flipped here, so a failed request leaves both state and icon unchanged
        // and the next tap sends the same request again.
        favourited = isFavourited;
        WorkApi2 api = getPresenter();
        if (isFavourited) {
            api.unfavorite(new FavouriteCallback(this));
        } else {
            api.favorite(new FavouriteCallback(this));
        }
    }

    /**
     * Holds the popup weakly so a pending request does not keep a finished activity alive; if the
     * popup has been collected, the reply is ignored.
     */
    private static class FavouriteCallback extends ResultHandler<BaseResponse2> {

        private WeakReference<WorkSharePopup> popupRef;

        public FavouriteCallback(WorkSharePopup popup) {
            this.popupRef = new WeakReference<>(popup);
        }

        @Override
        public void onSuccess(BaseResponse2 response) {
            WorkSharePopup popup = popupRef.get();
            if (popup != null) {
                // favourited still holds the state from before the request, so true here means the
                // unfavorite call just succeeded.
                if (popup.favourited) {
                    popup.onUnfavourited();
                } else {
                    popup.onFavourited();
                }
            }
        }

        @Override
        public void onError(ApiError error) {
            WorkSharePopup popup = popupRef.get();
            if (popup != null) {
                // Errors only toast, and the state and view stay as they were.
                ToastUtils.show(popup.getApplicationContext(), error.getMessage());
            }
        }
    }

    /**
     * When the work is favourited the entry offers unfavouriting; otherwise it offers favouriting.
     */
    private void updateFavouriteView() {
        if (favourited) {
            favouriteIcon.setImageResource(R.drawable.share_favour);
            favouriteText.setText(R.string.unfavourite_work);
        } else {
            favouriteIcon.setImageResource(R.drawable.share_favourate);
            favouriteText.setText(R.string.favourite_work);
        }
    }

    @Override
    WorkApi2 getPresenter() {
        // A new WorkApi2 bound to workId is built on every call, so each request gets its own
        // instance.
        return WorkApi2.forWorkId(workId);
    }

    /**
     * Uses the same weak-reference pattern as FavouriteCallback; errors are ignored, leaving
     * favourited false and the view as inflated.
     */
    private static class FavouriteStatusCallback extends ResultHandler<SuccessResponse> {

        private WeakReference<WorkSharePopup> popupRef;

        public FavouriteStatusCallback(WorkSharePopup popup) {
            this.popupRef = new WeakReference<>(popup);
        }

        @Override
        public void onSuccess(SuccessResponse response) {
            WorkSharePopup popup = popupRef.get();
            if (popup != null) {
                popup.applyFavouriteStatus(response);
            }
        }

        @Override
        public void onError(ApiError error) { }
    }

    private void applyFavouriteStatus(SuccessResponse response) {
        // The response's success flag is read as the favourite state, so true means the user has
        // already favourited this work.
        favourited = response.isSuccess();
        updateFavouriteView();
    }

    private void checkFavouriteStatus() {
        WorkApi2 api = getPresenter();
        api.checkFavorite(new FavouriteStatusCallback(this));
    }

    /**
     * Shown instead of the report dialog when isOwnWork is true; only the confirm button calls
     * deleteWork.
     */
    private void showDeleteDialog() {
        AlertDialog.Builder builder = DialogUtils.createBuilderWithResId(this, R.string.delete_asker);
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) { }
        }).setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteWork();
            }
        });
        builder.show();
    }

    private void showReportDialog() {
        final AlertDialog.Builder builder = DialogUtils.createBuilder(this);

        LayoutInflater inflater = LayoutInflater.from(this);
        TextInputLayout inputLayout = (TextInputLayout) inflater.inflate(R.layout.report_edit, null);
        final EditText editText = inputLayout.getEditText();
        int padding = getResources().getDimensionPixelSize(R.dimen.feedback_edit_spacing);
        builder.setView(inputLayout, padding, padding, padding, 0)
                .setPositiveButton(R.string.feedback_submit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String content = editText.getText().toString();
                        // Builder buttons dismiss the dialog after their listener runs, so an
                        // empty reason shows a toast and closes the dialog without sending a
                        // request.
                        if (TextUtils.isEmpty(content)) {
                            ToastUtils.show(getApplicationContext(), getString(R.string.report_not_empty));
                        } else {
                            submitReport(content);
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) { }
                });
        builder.show();
    }

    private void onReportSuccess() {
        ToastUtils.show(getApplicationContext(), getString(R.string.report_success));
        dismissWithAnimation();
    }

    /**
     * Failure keeps the popup open so the user can report again.
     */
    private void onReportFailure() {
        ToastUtils.show(getApplicationContext(), getString(R.string.report_failure));
    }

    private void submitReport(String reason) {
        WorkApi2 api = getPresenter();
        api.reportWork(reason, new ReportCallback(this));
    }

    /**
     * On success shows the server's message and closes the popup; on error it only toasts.
     */
    private static class DeleteCallback extends ResultHandler<BaseResponse2> {

        private WeakReference<WorkSharePopup> popupRef;

        public DeleteCallback(WorkSharePopup popup) {
            this.popupRef = new WeakReference<>(popup);
        }

        @Override
        public void onSuccess(BaseResponse2 response) {
            final WorkSharePopup popup = popupRef.get();
            if (popup != null) {
                ToastUtils.show(popup.getApplicationContext(), response.getMessage());
                popup.dismissWithAnimation();
            }
        }

        @Override
        public void onError(ApiError error) {
            WorkSharePopup popup = popupRef.get();
            if (popup != null) {
                ToastUtils.show(popup.getApplicationContext(), error.getMessage());
            }
        }
    }

    /**
     * Forwards the outcome to onReportSuccess or onReportFailure if the popup still exists.
     */
    private static class ReportCallback extends ResultHandler<BaseResponse2> {

        private WeakReference<WorkSharePopup> popupRef;

        public ReportCallback(WorkSharePopup popup) {
            this.popupRef = new WeakReference<>(popup);
        }

        @Override
        public void onSuccess(BaseResponse2 response) {
            WorkSharePopup popup = popupRef.get();
            if (popup != null) {
                popup.onReportSuccess();
            }
        }

        @Override
        public void onError(ApiError error) {
            WorkSharePopup popup = popupRef.get();
            if (popup != null) {
                popup.onReportFailure();
            }
        }
    }

    private void deleteWork() {
        WorkApi2 api = getPresenter();
        // Sends the delete without further checks; the confirmation dialog is the only gate,
        // reached after the login and ownership checks in handleCustomClick.
        api.deleteWork(new DeleteCallback(this));
    }
}
