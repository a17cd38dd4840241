/*
 * Lets the user pick several works from the inherited grid and group them into a new named
 * collection. The right button checks that something is selected, then asks for a name in a
 * dialog; submitName rejects an empty name, and createCollection rejects an empty id list before
 * calling WorkEditApi. On success the new collection is returned under NEW_COLLECTION_KEY with
 * RESULT_OK and the screen closes, while errors go to the base onApiError. Stopping the activity
 * calls cancelCreateCollection.
 */
package cn.dorbevik.toshow.mainui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.EditText;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.adapter.ProfileItemAdapter2;
import cn.dorbevik.toshow.adapter.SelectableProfileAdapter;
import cn.dorbevik.toshow.api.WorkEditApi;
import cn.dorbevik.toshow.callback2.ApiError;
import cn.dorbevik.toshow.callback2.ResultHandler;
import cn.dorbevik.toshow.model.profile.CollectionResponse;
import cn.dorbevik.toshow.util.ToastUtils;
import cn.dorbevik.toshow.view.DialogUtils;

import java.util.List;

public class CreateCollActivity extends WorkGridActivity {

    public static final String NEW_COLLECTION_KEY = "new_collection";

    /**
     * Created lazily by getWorkEditApi; read it only through that method so it is never null.
     */
    private WorkEditApi workEditApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Loading starts at once; presenter comes from WorkGridActivity.
        presenter.refresh();
    }

    @Override
    int getTitleRes() {
        return R.string.choose_work;
    }

    @Override
    ProfileItemAdapter2 createAdapter() {
        return new SelectableProfileAdapter(this);
    }


    @Override
    protected void onRightClick() {
        // adapter was built by createAdapter, so this cast holds; an empty selection only shows a
        // toast.
        if (((SelectableProfileAdapter)adapter).getSelectedProfiles().isEmpty()){
            ToastUtils.showToast(this, getString(R.string.chosen_work_zero));
        } else {
            showNameDialog();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Runs on every stop, even when nothing was submitted; getWorkEditApi creates the API
        // object if needed so the cancel call always has a target.
        getWorkEditApi().cancelCreateCollection();
    }

    private void showNameDialog() {
        AlertDialog.Builder builder = DialogUtils.createBuilder(this);
        TextInputLayout editLayout = (TextInputLayout) LayoutInflater.from(this).inflate(R.layout.name_collection_edit, null);
        final EditText editText = editLayout.getEditText();
        // The same spacing pads the left, top and right of the edit field inside the dialog; the
        // bottom gets none.
        int spacing = getResources().getDimensionPixelSize(R.dimen.feedback_edit_spacing);
        builder
                .setView(editLayout, spacing, spacing, spacing, 0)
                .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String name = editText.getText().toString();
                        submitName(name);
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    // The cancel button has no action of its own; the dialog closes by itself.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
        builder.show();
    }

    private void submitName(String name) {
        if (TextUtils.isEmpty(name)){
            ToastUtils.showToast(this, getString(R.string.collection_name_empty));
        } else {
            // Selected ids are read from the adapter when the name is confirmed.
            createCollection(name, ((SelectableProfileAdapter)adapter).getSelectedIds());
        }
    }

    private WorkEditApi getWorkEditApi(){
        if (workEditApi == null){
            workEditApi = new WorkEditApi();
        }
        return workEditApi;
    }

    private void createCollection(String name, List<Integer> ids){
        // A second emptiness check, on the ids rather than on the selected profiles checked in
        // onRightClick.
        if (ids.size() == 0){
            ToastUtils.showToast(this, getString(R.string.choosework));
        } else {
            getWorkEditApi().createCollection(name, ids, new ResultHandler<CollectionResponse>() {
                @Override
                protected void onSuccess(CollectionResponse response) {
                    ToastUtils.showToast(CreateCollActivity.this, getString(R.string.create_collection_success));
                    Intent intent = new Intent();
                    // Callers read the created collection from the result under
                    // NEW_COLLECTION_KEY.
                    intent.putExtra(NEW_COLLECTION_KEY, response.getCollection());
                    setResult(RESULT_OK, intent);
                    finish();
                }

                @Override
                protected void onError(ApiError error) {
                    CreateCollActivity.this.onApiError(error);
                }
            });
        }
    }

}
