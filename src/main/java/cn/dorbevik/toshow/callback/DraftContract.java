package cn.dorbevik.toshow.callback;

import cn.dorbevik.toshow.callback2.ApiError;
import cn.dorbevik.toshow.model.draft2.Draft;
import cn.dorbevik.toshow.model.draft2.DraftResponse;

import java.util.List;

/**
 * Declares its own showError with a status beside the inherited onApiError, so implementers must
 * handle both error paths.
 */
public interface DraftContract extends BaseListener {
    void showDraft(Draft draft);

    void showDrafts(List<Draft> drafts);

    void onDraftUploaded(DraftResponse response, long localId, int status);

    void onDraftDownloaded(Draft draft, int status, boolean succeed);

    void onDraftDeleted(Draft draft);

    void showLocalDrafts(List<Draft> drafts);

    void showError(ApiError error, int status);
}
