/*
 * Work grid screen for choosing which works belong to a named collection. On start it asks the
 * server for the collection's current work ids and marks them selected in the adapter. Each time a
 * work list loads, the selection is applied again to the loaded items. The right button saves the
 * selected ids to the collection and closes with RESULT_OK; an empty selection only shows a
 * prompt.
 */
package cn.dorbevik.toshow.mainui;

import android.content.Intent;
import android.os.Bundle;

import cn.dorbevik.toshow.R;
import cn.dorbevik.toshow.adapter.ProfileItemAdapter2;
import cn.dorbevik.toshow.adapter.SelectedIdAdapter;
import cn.dorbevik.toshow.api.WorkEditApi;
import cn.dorbevik.toshow.callback2.ApiError;
import cn.dorbevik.toshow.callback2.ResultHandler;
import cn.dorbevik.toshow.model.BaseResponse2;
import cn.dorbevik.toshow.model.banner.IdListResponse;
import cn.dorbevik.toshow.model.profile.WorkListResponse;
import cn.dorbevik.toshow.util.ToastUtils;

import java.util.List;

public class EditCollActivity extends WorkGridActivity {
    public static final String EXTRA_COLLECTION_NAME = "collection_name";
    private String collectionName;
    private WorkEditApi collectionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        collectionName = getIntent().getStringExtra(EXTRA_COLLECTION_NAME);
        initPresenter();
        // The presenter comes from WorkGridActivity; this list refresh and the id lookup started
        // just before it run without waiting on each other.
        presenter.refresh();
    }

    private void initPresenter() {
        getCollectionManager().getWorkIdsFromCollection(collectionName, new ResultHandler<IdListResponse>() {
            @Override
            protected void onSuccess(IdListResponse response) {
                // A null id list leaves nothing selected.
                if (response.getIds() != null) {
                    ((SelectedIdAdapter) adapter).setSelectedIds(response.getIds());
                }
            }

            @Override
            protected void onError(ApiError error) {
                onApiError(error);
            }
        });
    }

    @Override
    int getTitleRes() {
        return R.string.choose_work;
    }

    @Override
    ProfileItemAdapter2 createAdapter() {
        return new SelectedIdAdapter(this);
    }

    @Override
    protected void onRightClick() {
        saveCollection(((SelectedIdAdapter) adapter).getSelectedIds());
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stopping the screen cancels the collection request through the shared manager.
        getCollectionManager().cancelCreateCollection();
    }

    @Override
    public void onProfileResult(WorkListResponse response) {
        super.onProfileResult(response);
        ((SelectedIdAdapter) adapter).applySelection();
    }


    /**
     * Created once and reused, so the id lookup, the save and the cancel in onStop all use the
     * same instance.
     */
    private WorkEditApi getCollectionManager() {
        if (collectionManager == null) {
            collectionManager = new WorkEditApi();
        }
        return collectionManager;
    }

    private void saveCollection(List<Integer> list) {
        // An empty selection is refused with a prompt and no request is sent.
        if (list.size() == 0) {
            ToastUtils.show(this, getString(R.string.choosework));
        } else {
            getCollectionManager().updateCollection(list, collectionName,
                    new ResultHandler<BaseResponse2>() {
                        @Override
                        protected void onSuccess(BaseResponse2 response) {
                            ToastUtils.show(EditCollActivity.this, getString(R.string.edit_collection_success));
                            Intent intent = new Intent();
                            setResult(RESULT_OK, intent);
                            finish();

                        }

                        @Override
                        protected void onError(ApiError error) {
                            onApiError(error);
                        }
                    });
        }

    }
}
