/*
 * Share popup for a topic that adds a send-to-friend action and a report action to the base sheet.
 * createActionView inflates both, routes their clicks to this activity and hides the report entry
 * when isOwnWork is true, while handleCustomClick requires login for either action. A report goes
 * through a text dialog and then a WorkApi2 bound to topicId. On success the popup toasts and
 * dismisses; on failure it only toasts and stays open.
 */
package cn.dorbevik.toshow.share;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.api.WorkApi2;
import cn.dorbevik.toshow.callback2.ApiError;
import cn.dorbevik.toshow.callback2.ResultHandler;
import cn.dorbevik.toshow.model.BaseResponse2;
import cn.dorbevik.toshow.util.ToastUtils;
import cn.dorbevik.toshow.view.DialogUtils;

public class TopicSharePopup extends BaseSharePopup {
    @Override
    View createActionView() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View root = inflater.inflate(R.layout.share_collection, null);
        TextView reportView = (TextView) root.findViewById(R.id.report_content);
        root.findViewById(R.id.send_icon).setOnClickListener(this);
        reportView.setOnClickListener(this);
        if (isOwnWork()) {
            reportView.setVisibility(View.GONE);
            hideLine();
        }
        return root;
    }

    @Override
    void handleCustomClick(View view) {
        if (view.getId() == R.id.report_content) {
            if (isLoggedIn()) {
                showReportDialog();
            } else {
                ToastUtils.show(this, getString(R.string.need_login));
            }
        } else if (view.getId() == R.id.send_icon) {
            if (isLoggedIn()) {
                // The topic id is passed as a string with the RC:TSTopic tag, the same call shape
                // WorkSharePopup uses with RC:TSWork.
                ShareToFriendActivity.start(this,topicId + "","RC:TSTopic");
            } else {
                ToastUtils.show(this, getString(R.string.need_login));
            }

        }
    }

    /**
     * Launches the popup as an activity, so ctx must be able to start activities; the topic id
     * travels as an int extra under the topic_id key.
     */
    public static void start(Context ctx, int topicId) {
        Intent intent = new Intent(ctx, TopicSharePopup.class);
        intent.putExtra("cn.dorbevik.toshow.share.topic_id", topicId);
        ctx.startActivity(intent);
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
                        // empty reason shows a toast and closes the dialog without sending
                        // anything; the user has to open it again.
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

    /**
     * Each report gets a fresh WorkApi2 from getPresenter.
     */
    private void submitReport(String reason) {
        getPresenter().reportTopic(reason, new ResultHandler<BaseResponse2>() {

            @Override
            protected void onSuccess(BaseResponse2 response) {
                onReportSuccess();
            }

            @Override
            protected void onError(ApiError error) {
                onReportFailure();
            }
        });
    }

    @Override
    WorkApi2 getPresenter() {
        return WorkApi2.forTopicId(topicId);
    }

    private void onReportSuccess() {
        ToastUtils.show(getApplicationContext(), getString(R.string.report_success));
        dismissWithAnimation();
    }

    /**
     * Failure leaves the popup open so the user can try again.
     */
    private void onReportFailure() {
        ToastUtils.show(getApplicationContext(), getString(R.string.report_failure));
    }
}
