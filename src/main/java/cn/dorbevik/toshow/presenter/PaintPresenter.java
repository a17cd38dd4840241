/*
 * Coordinates drafts between the server through DraftApi, a local DraftDao store and a
 * DraftContract view. Server drafts are listed, deleted, uploaded, cloned and fetched. Fetching a
 * single draft is chained into downloading and decoding its stored content. Local drafts are read
 * from the store and converted with fromLocalModel. The store is obtained lazily from
 * DraftDao.getInstance on first local use and closed by detach, and callbacks check view first, so
 * results after detach are ignored.
 */
package cn.dorbevik.toshow.presenter;

import cn.dorbevik.toshow.config.ApiPaths;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import cn.dorbevik.toshow.api.DraftApi;
import cn.dorbevik.toshow.config.AppState;
import cn.dorbevik.toshow.dao.DraftDao;
import cn.dorbevik.toshow.model.BaseResponse2;
import cn.dorbevik.toshow.model.draft2.Draft;
import cn.dorbevik.toshow.model.draft2.DraftListResponse;
import cn.dorbevik.toshow.model.draft2.DraftResponse;
import cn.dorbevik.toshow.model.cache.CacheEntry;
import cn.dorbevik.toshow.callback2.ApiError;
import cn.dorbevik.toshow.callback2.ResponseCallback;
import cn.dorbevik.toshow.callback2.ResultHandler;
import cn.dorbevik.toshow.paint.PaintUtils;
import cn.dorbevik.toshow.callback.DraftContract;

public class PaintPresenter implements Presenter {

    /**
     * Created here rather than injected, so each presenter has its own DraftApi.
     */
    private DraftApi repository = new DraftApi();
    /**
     * Null until a local operation first needs it.
     */
    private DraftDao store;
    private DraftContract view;

    public PaintPresenter(DraftContract view) {
        this.view = view;
    }

    @Override
    public void refresh() {
        // onLoadingStarted runs before the request. Each callback that reaches the view then calls
        // onLoadingFinished, after showing the result or the error.
        this.view.onLoadingStarted();
        repository.getDrafts(new ResultHandler<DraftListResponse>() {
            @Override
            protected void onSuccess(DraftListResponse response) {
                if (view != null) {
                    view.showDrafts(response.getDrafts());
                    view.onLoadingFinished();
                }
            }

            @Override
            protected void onError(ApiError response) {
                if (view != null) {
                    view.onApiError(response);
                    view.onLoadingFinished();
                }
            }
        });
    }

    public void loadLocal() {
        // Entries are converted one by one in store order, and an empty store yields an empty list
        // that is still shown.
        ArrayList<Draft> records = new ArrayList<Draft>();
        if (store == null) {
            store = DraftDao.getInstance();
        }
        List<CacheEntry> entities = store.findAll();
        for (int i = 0; i < entities.size(); i++) {
            records.add(fromLocalModel(entities.get(i)));
        }
        if (view != null) {
            view.showLocalDrafts(records);
        }
    }

    public void fetchItem(final Draft record) {
        repository.deleteDraft(record.getDraftId(), new ResultHandler<BaseResponse2>() {
            @Override
            protected void onSuccess(BaseResponse2 response) {
                // A status of zero or less counts as not deleted, and then nothing reaches the
                // view, not even an error.
                if (view != null && response.getStatus() > 0) {
                    view.onDraftDeleted(record);
                }
            }

            @Override
            protected void onError(ApiError response) {
                if (view != null) {
                    view.onApiError(response);
                }
            }
        });
    }

    /**
     * The JSONException is not caught here, so it goes to the caller instead of showError.
     */
    public void uploadItem(final Draft item, final long timestamp, final int index) throws JSONException {
        // Normalized against AppState.screenWidth, then compressed to Base64 for the upload.
        String transJson = PaintUtils.normalizeJson(item.getImgJsonUrl(), AppState.screenWidth);
        repository.uploadDraft(item.getDraftId(),
                PaintUtils.compressToBase64(transJson), item.getCreateTime(), item.getModifyTime(),
                item.getTopicId(), item.getExtraCount(),
                new ResultHandler<DraftResponse>() {
                    @Override
                    protected void onSuccess(DraftResponse response) {
                        if (view != null) {
                            view.onDraftUploaded(response, timestamp, index);
                        }
                    }

                    @Override
                    protected void onError(ApiError response) {
                        if (view != null) {
                            // Errors carry index so the view can tell which draft failed.
                            // onLoadingFinished follows here, but the success path does not call
                            // it.
                            view.showError(response, index);
                            view.onLoadingFinished();
                        }
                    }
                });
    }

    public void downloadResource(final Draft record, final int index, final boolean flag) {
        // The draft's stored path is appended to the file host. The text fetched is decompressed
        // from Base64 and then passed through scaleJson.
        repository.fetchText(ApiPaths.fileHost() + record.getImgJsonUrl(), new ResponseCallback() {
            @Override
            protected void onSuccess(Object data) {
                handleText((String) data);

            }

            @Override
            protected void onError(String error) {
                if (view != null) {
                    view.showError(new ApiError(-1, error), index);
                }
            }

            protected void handleText(String data) {
                if (view != null) {
                    String jsonUrl = PaintUtils.scaleJson(
                            PaintUtils.decompressFromBase64(data), AppState.screenWidth);
                    record.setImgJsonUrl(jsonUrl);
                    view.onDraftDownloaded(record, index, flag);
                }
            }
        });
    }

    public void loadPage(int recordId, final int index, final boolean flag) {
        // First step of a two-step load. The draft record is fetched, then downloadResource
        // fetches and decodes its content, and onDraftDownloaded receives it with the same index
        // and flag.
        repository.getDraft(recordId, new ResultHandler<DraftResponse>() {
            @Override
            protected void onSuccess(DraftResponse response) {
                if (view != null) {
                    Draft draft = response.getDraft();
                    downloadResource(draft, index, flag);
                }
            }

            @Override
            protected void onError(ApiError response) {
                if (view != null) {
                    // Only a failure of this first step is reported here. A failed content fetch
                    // is reported by downloadResource as an ApiError with code -1.
                    view.showError(response, index);
                }
            }
        });
    }

    public void saveItem(final long timestamp, final int index, int recordId) {
        repository.cloneDraft(recordId, new ResultHandler<DraftResponse>() {
            @Override
            protected void onSuccess(DraftResponse response) {
                if (view != null) {
                    if (store == null) {
                        store = DraftDao.getInstance();
                    }
                    // Zero unless index is 1, in which case the server copy's modification time is
                    // stored with the local duplicate.
                    long modifyTime = 0;
                    if (index == 1) {
                        modifyTime = response.getDraft().getModifyTime();
                    }
                    store.duplicateDraft(timestamp, response.getDraft().getDraftId(), modifyTime);
                    Draft record;
                    // For index 1 the view gets the server clone itself. Otherwise it gets the
                    // newest local draft, read back after the store was updated above.
                    if (index == 1) {
                        record = response.getDraft();
                    } else {
                        record = fromLocalModel(store.getLatestDraft());
                    }
                    // The index is set on whichever record was chosen, before it is shown.
                    record.setLocalIndex(index);
                    view.showDraft(record);
                }
            }

            @Override
            protected void onError(ApiError response) {
                if (view != null) {
                    view.onApiError(response);
                }
            }
        });
    }

    public void updateItem(final int index, long timestamp) {
        if (store == null) {
            store = DraftDao.getInstance();
        }
        // Runs whether or not a view is attached, and only the display step depends on view.
        store.refreshDraftTime(timestamp);
        if (view != null) {
            Draft record = fromLocalModel(store.getLatestDraft());
            record.setLocalIndex(index);
            view.showDraft(record);
        }
    }

    @Override
    public void cancel() {
        repository.cancelGetDrafts();
        repository.cancelGetDraftList();
        repository.cancelGetDraft();
    }

    @Override
    public void detach() {
        // The store is closed only if a local operation opened it.
        if (store != null) {
            store.close();
        }
        view = null;
        cancel();
    }

    public CacheEntry toLocalModel(Draft record) {
        // CacheEntry fields with no Draft source are filled with fixed values: an empty string and
        // two zeros.
        CacheEntry entity = new CacheEntry(record.getCreateTime(), record.getImgJsonUrl(), record.getExtraCount(), record.getTopicId(),
                "", record.getCoverData(), 0, 0, record.getModifyTime(), record.getDraftId(), record.getImgPngUrl());
        return entity;
    }

    public Draft fromLocalModel(CacheEntry entry) {
        // Arguments are passed by position, so their order must match Draft's constructor.
        Draft draft = new Draft(entry.getVersion(), entry.getRecordId(), entry.getTimestamp(), entry.getTitle(),
                entry.getSource(), entry.getStatus(), entry.getRank(), entry.getPayload());
        return draft;
    }
}
