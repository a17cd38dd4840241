/*
 * Feed share popup that adds three actions: favourite, send to a friend, and report or delete.
 * After base setup, onCreate asks the server whether the item is favourited when hasPic is set,
 * and the answer sets the favourited flag and the favourite icon and label. Each action needs a
 * logged-in user. The report entry turns into delete for the owner's own work, and both go through
 * a dialog first. Network results come back through static nested callbacks that hold the popup
 * only by WeakReference, so a response that arrives after the popup was collected is dropped.
 * getPresenter builds a fresh WorkApi2 from the inherited workId and feedId on each call.
 */
package cn.dorbevik.toshow.share;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.api.WorkApi2;
import cn.dorbevik.toshow.callback2.ApiError;
import cn.dorbevik.toshow.callback2.ResultHandler;
import cn.dorbevik.toshow.model.BaseResponse2;
import cn.dorbevik.toshow.model.workdetail.SuccessResponse;
import cn.dorbevik.toshow.model.event.StringWrapperE;
import cn.dorbevik.toshow.util.ToastUtils;
import cn.dorbevik.toshow.view.DialogUtils;

import java.lang.ref.WeakReference;

public class FeedSharePopup extends BaseSharePopup {

    /**
     * Extra key set by show(); a zero otherId makes the send action share the work instead of a
     * topic.
     */
    private static final String EXTRA_OTHER_ID = "otherid";

    private View favouriteView;
    private ImageView favouriteIcon;
    private TextView favouriteText;
    private ImageView reportIcon;

    /**
     * Holds the pre-request favourite state until a FavouriteCallback succeeds; the callback reads
     * it to decide which way the toggle went.
     */
    private boolean favourited;
    private int otherId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a picture the favourite row is hidden, so its status is never loaded and
        // favourited stays false.
        if (hasPic) {
            loadFavouriteStatus();
        }
        // otherId is read after the base setup and is used only in click handling.
        otherId = getIntent().getIntExtra(EXTRA_OTHER_ID, 0);
    }

    @Override
    protected void bindClickListeners() {
        super.bindClickListeners();
        favouriteView.setOnClickListener(this);
        reportIcon.setOnClickListener(this);
    }

    @Override
    View createActionView() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.share_feed, null);

        favouriteView = view.findViewById(R.id.favourite_work);
        favouriteIcon = (ImageView) view.findViewById(R.id.favourite_icon);
        favouriteText = (TextView) view.findViewById(R.id.favourite_text);

        View sendIcon;
        sendIcon = view.findViewById(R.id.send_icon);
        // The send icon gets its listener here rather than in bindClickListeners.
        sendIcon.setOnClickListener(this);

        if (!hasPic) {
            favouriteView.setVisibility(View.GONE);
        }

        reportIcon = (ImageView) view.findViewById(R.id.report_icon);

        if (isOwnWork()) {
            // For the owner the report entry becomes delete; handleCustomClick makes the same
            // isOwnWork() check to pick the matching dialog.
            reportIcon.setImageResource(R.drawable.delete);
            TextView reportText = (TextView) view.findViewById(R.id.report_text);
            reportText.setText(R.string.delete);
        }

        return view;
    }

    /**
     * otherId 0 means there is no topic, so the send action falls back to workId.
     */
    public static void show(Context context
            , int feedId
            , int userId
            , int workId
            , int otherId
            , boolean hasPic) {
        Intent intent = new Intent(context, FeedSharePopup.class);
        intent.putExtra("cn.dorbevik.toshow.share.feed_id", feedId);
        intent.putExtra("cn.dorbevik.toshow.share.uid", userId);
        intent.putExtra("cn.dorbevik.toshow.share.work_id", workId);
        intent.putExtra("cn.dorbevik.toshow.sharehaspic", hasPic);
        intent.putExtra(EXTRA_OTHER_ID, otherId);
        context.startActivity(intent);
    }

    @Override
    void handleCustomClick(View v) {
        switch (v.getId()) {
            case R.id.favourite_work:
                if (isLoggedIn()) {
                    if (hasPic) {
                        // Passes the current state rather than the desired one; setFavourite sends
                        // unfavorite when this is true and favorite when it is false.
                        setFavourite(favourited);
                    }
                } else {
                    ToastUtils.showToast(this, getString(R.string.need_login));
                }
                break;
            case R.id.report_icon:
                if (isLoggedIn()) {
                    if (isOwnWork()) {
                        showDeleteConfirm();
                    } else {
                        showReportDialog();
                    }
                } else {
                    ToastUtils.showToast(this, getString(R.string.need_login));
                }
                break;
            case R.id.send_icon:
                if (isLoggedIn()) {
                    // Example: otherId=0 and workId=12 sends "12" as "RC:TSWork"; otherId=34 sends
                    // "34" as "RC:TSTopic" whatever workId holds.
                    int targetId = otherId == 0 ? workId : otherId;
                    String messageType = otherId == 0 ? "RC:TSWork" : "RC:TSTopic";
                    ShareToFriendActivity.start(FeedSharePopup.this, targetId + "", messageType);
                } else {
                    ToastUtils.showToast(FeedSharePopup.this, getString(R.string.need_login));
                }

                break;
        }
    }

    private void showDeleteConfirm() {
        // Confirmation for the owner's delete; only the positive button sends a request, handled
        // by FollowCallback.
        AlertDialog.Builder builder = DialogUtils.createBuilderWithResId(this, R.string.deletefeed_asker);
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Do nothing
            }
        }).setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteFeed();
            }
        });
        builder.show();
    }

    private void onFavouriteSuccess() {
        // The flag flips only here and in onUnfavouriteSuccess, after the server has confirmed the
        // change.
        favourited = true;
        updateFavouriteView();
        ToastUtils.showToast(FeedSharePopup.this, getString(R.string.favourite_work_success));
        dismissWithAnimation();
    }

    private void onUnfavouriteSuccess() {
        favourited = false;
        updateFavouriteView();
        ToastUtils.showToast(FeedSharePopup.this, getString(R.string.unfavourite_work_success));
        dismissWithAnimation();
    }

    /**
     * favourited must still hold the pre-request state when FavouriteCallback runs. Example:
     * favourited=true sends unfavorite, and on success the callback sees true and calls
     * onUnfavouriteSuccess, which sets it to false.
     */
    private void setFavourite(boolean favouriteNow) {
        favourited = favouriteNow;

        WorkApi2 presenter = getPresenter();
        if (favouriteNow) {
            presenter.unfavorite(new FavouriteCallback(FeedSharePopup.this));
        } else {
            presenter.favorite(new FavouriteCallback(FeedSharePopup.this));
        }
    }

    private void updateFavouriteView() {
        // When the item is favourited, the label offers the unfavourite action, and the reverse
        // when it is not.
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
        // A new presenter is built on each call from the inherited workId and feedId.
        return WorkApi2.forWorkAndFeed(workId, feedId);
    }

    private void applyFavouriteStatus(SuccessResponse response) {
        // The isSuccess flag of the check response is read as the favourited state.
        favourited = response.isSuccess();
        updateFavouriteView();
    }

    private void loadFavouriteStatus() {
        getPresenter().checkFavorite(new FavouriteStatusCallback(this));
    }

    private void showReportDialog() {
        AlertDialog.Builder builder = DialogUtils.createBuilder(this);
        TextInputLayout inputLayout = (TextInputLayout) LayoutInflater.from(this)
                .inflate(R.layout.report_edit, null);
        final EditText editText = inputLayout.getEditText();

        final int spacing = getResources().getDimensionPixelSize(R.dimen.feedback_edit_spacing);
        builder.setView(inputLayout, spacing, spacing, spacing, 0)
                .setPositiveButton(R.string.feedback_submit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String report = editText.getText().toString();
                        if (TextUtils.isEmpty(report)) {
                            ToastUtils.showToast(getApplicationContext(), getString(R.string.report_not_empty));
                        } else {
                            submitReport(report);
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

        builder.show();
    }

    private void onReportSuccess() {
        ToastUtils.showToast(getApplicationContext(), getString(R.string.report_success));
        dismissWithAnimation();
    }

    private void onReportFailure() {
        ToastUtils.showToast(getApplicationContext(), getString(R.string.report_failure));
    }

    private void deleteFeed() {
        // A successful delete posts a "RefreshFollowMsg" event and closes the popup; a failure
        // shows the server's error message.
        getPresenter().deleteFeed(new FollowCallback(FeedSharePopup.this));
    }

    private void submitReport(String report) {
        // The report text goes to the feed presenter; ReportCallback shows the outcome.
        getPresenter().reportFeed(report, new ReportCallback(this));
    }

    /**
     * Static, with a weak reference, so a pending request does not keep a finished popup alive;
     * each callback does nothing once the reference is cleared.
     */
    private static class ReportCallback extends ResultHandler<BaseResponse2> {
        private WeakReference<FeedSharePopup> popupRef;

        public ReportCallback(FeedSharePopup popup) {
            this.popupRef = new WeakReference<>(popup);
        }

        @Override
        public void onSuccess(BaseResponse2 response) {
            FeedSharePopup popup = popupRef.get();
            if (popup != null) {
                popup.onReportSuccess();
            }
        }

        @Override
        public void onError(ApiError error) {
            FeedSharePopup popup = popupRef.get();
            if (popup != null) {
                popup.onReportFailure();
            }
        }
    }

    private static class FollowCallback extends ResultHandler<BaseResponse2> {

        private WeakReference<FeedSharePopup> popupRef;

        public FollowCallback(FeedSharePopup collPop) {
            this.popupRef = new WeakReference<>(collPop);
        }

        @Override
        public void onSuccess(BaseResponse2 response) {
            FeedSharePopup popup = popupRef.get();
            if (popup != null) {
                // The event is posted only while the popup is still reachable, so a delete that
                // finishes after collection sends no refresh.
                EventBus.getDefault().post(new StringWrapperE("RefreshFollowMsg"));
                popup.dismissWithAnimation();
            }
        }

        @Override
        public void onError(ApiError error) {
            FeedSharePopup popup = popupRef.get();
            if (popup != null) {
                ToastUtils.showToast(popup.getApplicationContext(), error.getMessage());
            }
        }
    }

    private static class FavouriteCallback extends ResultHandler<BaseResponse2> {

        private WeakReference<FeedSharePopup> popupRef;

        public FavouriteCallback(FeedSharePopup feedPopup) {
            this.popupRef = new WeakReference<>(feedPopup);
        }

        @Override
        public void onSuccess(BaseResponse2 response) {
            FeedSharePopup popup = popupRef.get();
            if (popup != null) {
                // favourited still holds the state from before the request: true means an
                // unfavourite just succeeded.
                if (popup.favourited) {
                    popup.onUnfavouriteSuccess();
                } else {
                    popup.onFavouriteSuccess();
                }
            }
        }

        @Override
        public void onError(ApiError error) {
            FeedSharePopup popup = popupRef.get();
            if (popup != null) {
                ToastUtils.showToast(popup.getApplicationContext(), error.getMessage());
            }
        }
    }

    private static class FavouriteStatusCallback extends ResultHandler<SuccessResponse> {

        private WeakReference<FeedSharePopup> popupRef;

        public FavouriteStatusCallback(FeedSharePopup feedPopup) {
            this.popupRef = new WeakReference<>(feedPopup);
        }

        @Override
        public void onSuccess(SuccessResponse response) {
            FeedSharePopup popup = popupRef.get();
            if (popup != null) {
                popup.applyFavouriteStatus(response);
            }
        }

        /**
         * A failed status check is ignored, so the favourite row keeps its layout default look.
         */
        @Override
        public void onError(ApiError error) {
        }
    }
}
