/*
 * Collection share popup that adds a report entry and, for the owner, a dismiss entry and an edit
 * entry. createActionView inflates the extra row and reads the work and user ids from the intent.
 * If isOwnWork() is true, it turns the report entry into a dismiss entry and shows the edit entry.
 * A click on the report entry opens a delete confirmation for the owner, which calls
 * ProfileApi.deleteCollection, and a text report dialog for anyone else. A non-empty report goes
 * to one of three calls, chosen by which of the two ids are zero. collectionName is inherited and
 * is the key for the delete, edit and collection-report calls.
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
import cn.dorbevik.toshow.api.ProfileApi;
import cn.dorbevik.toshow.api.WorkApi2;
import cn.dorbevik.toshow.callback2.ApiError;
import cn.dorbevik.toshow.callback2.ResultHandler;
import cn.dorbevik.toshow.model.BaseResponse2;
import cn.dorbevik.toshow.mainui.EditCollActivity;
import cn.dorbevik.toshow.util.ToastUtils;
import cn.dorbevik.toshow.view.DialogUtils;

public class CollectionSharePopup extends BaseSharePopup {

    /**
     * Result code set just before finish() after a successful delete.
     */
    public static final int RESULT_DELETED = 0;
    private TextView reportView;
    /**
     * Created on first use by getCollectionApi and then reused for the life of this popup.
     */
    ProfileApi collectionApi;
    /**
     * Zero means no work id was passed; submitReport then falls back to a collection or user
     * report.
     */
    private int workId2;
    private int userId;
    private TextView editCollView;

    @Override
    protected void bindClickListeners() {
        // reportView and editCollView are assigned in createActionView, so that must have run
        // first or these calls throw NullPointerException.
        super.bindClickListeners();
        reportView.setOnClickListener(this);
        editCollView.setOnClickListener(this);
    }

    @Override
    View createActionView() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.share_collection, null);
        reportView = (TextView) view.findViewById(R.id.report_content);
        editCollView= (TextView) view.findViewById(R.id.edit_coll);
        // The ids are read here, so they are set before any click can reach submitReport.
        readIntentExtras();

        if (isOwnWork()) {
            reportView.setText(R.string.dismiss_collection);
            reportView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.dismiss_collection, 0, 0);
            // The edit entry is made visible only for the owner; for anyone else it keeps the
            // visibility set in the share_collection layout.
            editCollView.setVisibility(View.VISIBLE);
        }

        return view;
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        // When the popup is opened through start() below, this extra is never put and reads as 0.
        workId2 = intent.getIntExtra("cn.dorbevik.toshow.share.work_id", 0);
        userId = intent.getIntExtra("cn.dorbevik.toshow.share.uid", 0);
    }

    /**
     * Puts only the collection name and the owner's user id; the work id extra stays absent.
     */
    public static void start(Context context, String name, int collectionOwnerId) {
        Intent intent = new Intent(context, CollectionSharePopup.class);
        intent.putExtra("cn.dorbevik.toshow.share.collection_name", name);
        intent.putExtra("cn.dorbevik.toshow.share.uid", collectionOwnerId);
        context.startActivity(intent);
    }

    @Override
    void handleCustomClick(View v) {
        if (v.getId() == R.id.report_content) {
            // The owner's entry now reads as a dismiss action, so the same view id leads to
            // deletion instead of reporting.
            if (isOwnWork()) {
                showDeleteConfirm();
            } else {
                showReportDialog();
            }
        } else if (v.getId() == R.id.edit_coll) {
            Intent intent = new Intent(CollectionSharePopup.this, EditCollActivity.class);
            // Passes the inherited collectionName under the plain key "collection_name".
            intent.putExtra("collection_name", collectionName);
            startActivity(intent);
        }
    }

    private void showDeleteConfirm() {
        AlertDialog.Builder builder = DialogUtils.createBuilderWithResId(this, R.string.collection_delete_confirm);
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Do nothing
            }
        }).setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteCollection(collectionName);
            }
        });
        builder.show();
    }

    private void deleteCollection(String collectionName) {
        getCollectionApi().deleteCollection(collectionName, new ResultHandler<BaseResponse2>() {
            @Override
            protected void onSuccess(BaseResponse2 response) {
                ToastUtils.showToast(CollectionSharePopup.this, getString(R.string.dismiss_collection_success));
                // This result code reaches a caller only if that caller launched this activity for
                // a result, which start() does not do.
                setResult(RESULT_DELETED);
                finish();
            }

            @Override
            protected void onError(ApiError error) {
                // Errors from the delete go to the base class handler; the popup stays open.
                CollectionSharePopup.this.onApiError(error);
            }
        });
    }

    private ProfileApi getCollectionApi() {
        if (collectionApi == null) {
            collectionApi = new ProfileApi();
        }
        return collectionApi;
    }

    private void showReportDialog() {
        AlertDialog.Builder builder = DialogUtils.createBuilder(this);
        TextInputLayout inputLayout = (TextInputLayout) LayoutInflater.from(this)
                .inflate(R.layout.report_edit, null);
        final EditText editText = inputLayout.getEditText();

        // The same pixel spacing pads the left, top and right of the input, with no bottom
        // padding.
        final int spacing = getResources().getDimensionPixelSize(R.dimen.feedback_edit_spacing);
        builder.setView(inputLayout, spacing, spacing, spacing, 0)
                .setPositiveButton(R.string.feedback_submit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String report = editText.getText().toString();
                        // TextUtils.isEmpty only rejects a zero-length string, so text made only
                        // of spaces is still submitted.
                        if (TextUtils.isEmpty(report)) {
                            // The positive button still closes the dialog after this toast, so the
                            // user must reopen it to try again.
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

    /**
     * Example: workId2=0 and userId=0 sends reportCollection; workId2=0 and userId=57 sends
     * reportToUser with 57; any non-zero workId2 sends reportWork and ignores userId.
     */
    private void submitReport(String report) {
        if (isWorkIdMissing()) {
            if (isUserIdMissing()) {
                reportCollection(report);
            } else {
                reportToUser(report, userId);
            }
        } else {
            reportWork(report);
        }
    }

    private boolean isWorkIdMissing() {
        return workId2 == 0;
    }

    private boolean isUserIdMissing() {
        return userId == 0;
    }

    @Override
    WorkApi2 getPresenter() {
        // WorkApi2.empty() is returned on each call, so no work or feed ids travel with the
        // presenter used by the report calls.
        return WorkApi2.empty();
    }

    private void reportCollection(String content) {
        // The 0 here takes the place of the user id that reportToUser passes in the same position.
        getPresenter().reportCollection(collectionName, content, 0, new ResultHandler<BaseResponse2>() {
            @Override
            public void onSuccess(BaseResponse2 response) {
                onReportSuccess();
            }

            @Override
            public void onError(ApiError error) {
                // Details of the error are dropped; only a generic failure toast is shown and the
                // popup stays open.
                onReportFailure();
            }
        });
    }

    private void reportToUser(String content, int userId) {
        getPresenter().reportCollection(collectionName, content, userId, new ResultHandler<BaseResponse2>() {
            @Override
            public void onSuccess(BaseResponse2 response) {
                onReportSuccess();
            }

            @Override
            public void onError(ApiError error) {
                onReportFailure();
            }
        });
    }

    private void reportWork(String content) {
        getPresenter().reportWork(content, new ResultHandler<BaseResponse2>() {
            @Override
            public void onSuccess(BaseResponse2 response) {
                onReportSuccess();
            }

            @Override
            public void onError(ApiError error) {
                onReportFailure();
            }
        });
    }

    private void onReportSuccess() {
        ToastUtils.showToast(getApplicationContext(), getString(R.string.report_success));
        // Only a successful report closes the popup; a failure leaves it open.
        dismissWithAnimation();
    }

    private void onReportFailure() {
        ToastUtils.showToast(getApplicationContext(), getString(R.string.report_failure));
    }
}
