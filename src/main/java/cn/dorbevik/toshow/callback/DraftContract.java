package cn.dorbevik.toshow.callback;

import cn.dorbevik.toshow.callback2.ApiError;
import cn.dorbevik.toshow.model.draft2.Draft;
import cn.dorbevik.toshow.model.draft2.DraftResponse;

import java.util.List;

/**
 * Declares its own onError with a status beside the inherited onError3, so implementers must
 * handle both error paths.
 */
public interface DraftContract extends BaseListener {
    void onDraft(Draft draft);

    void onDrafts(List<Draft> drafts);

    void onDraftResponse(DraftResponse response, long localId, int status);

    void onDraftChanged(Draft draft, int status, boolean succeed);

    void onDeleted(Draft draft);

    void onDeletedAll(List<Draft> drafts);

    void onError(ApiError error, int status);
}
