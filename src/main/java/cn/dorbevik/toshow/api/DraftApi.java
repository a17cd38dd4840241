/*
 * Wraps the synchronize endpoints for drafts, update checks and contact matching. Each method
 * builds either a path or a field map and hands it, with the expected response class and a
 * ResultHandler, to the inherited http helper. Fetches and the delete are GETs with the id
 * appended to the query string. Upload, clone and contact lookup post a map, with the draft upload
 * going through postLarge. Each cancel method passes only the base path, without a query, of the
 * request it targets.
 */
package cn.dorbevik.toshow.api;

import cn.dorbevik.toshow.callback2.ResultHandler;
import cn.dorbevik.toshow.model.BaseResponse2;
import cn.dorbevik.toshow.model.draft2.DraftListResponse;
import cn.dorbevik.toshow.model.draft2.DraftResponse;
import cn.dorbevik.toshow.model.update.UpdateResponse;
import cn.dorbevik.toshow.model.work2.UserProfileListResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DraftApi extends BaseApi {

    public void getDrafts(ResultHandler<DraftListResponse> callback) {
        http.get("api/synchronize/getdrafts", DraftListResponse.class, callback);
    }

    /**
     * Passes the same path as cancelGetDraftList below.
     */
    public void cancelGetDrafts() {
        http.cancel("api/synchronize/getdrafts");
    }


    public void deleteDraft(int draftId, ResultHandler<BaseResponse2> callback) {
        // draftId is concatenated straight into the query, so 12 yields draft_id=12, and no map is
        // built for this delete.
        http.get("api/synchronize/draftdeletev2?draft_id=" + draftId, BaseResponse2.class, callback);
    }

    public void cancelGetDraftList() {
        http.cancel("api/synchronize/getdrafts");
    }


    public void checkUpdate(ResultHandler<UpdateResponse> callback) {
        http.get("api/synchronize/checkupdate?platform=android", UpdateResponse.class, callback);
    }

    public void getDraft(int draftId, ResultHandler<DraftResponse> callback) {
        http.get("api/synchronize/getdraft?draft_id=" + draftId, DraftResponse.class, callback);
    }

    public void cancelGetDraft() {
        http.cancel("api/synchronize/getdraft");
    }

    public void uploadDraft(int draftId, String imgJsonString, long createTime, long modifyTime, int topicId, int creatingDuration, ResultHandler<DraftResponse> callback) {
        // Keys are the server's field names, and imgJsonString goes under imgjsonstr unchanged.
        Map<String, Object> data = new HashMap<>();
        data.put("draft_id", draftId);
        data.put("imgjsonstr", imgJsonString);
        data.put("create_time", createTime);
        data.put("modify_time", modifyTime);
        data.put("topic_id", topicId);
        data.put("creatingduration", creatingDuration);

        // Uses postLarge rather than post, as WorkEditApi.publishWork and editWork do for their
        // imgjsonstr field.
        http.postLarge("api/synchronize/draftuploadv2", DraftResponse.class, data, callback);
    }

    public void cloneDraft(int draftId, ResultHandler<DraftResponse> callback) {
        Map<String, Object> data = new HashMap<>();
        data.put("draft_id", draftId);

        http.post("api/synchronize/draftclone", DraftResponse.class, data, callback);
    }

    public void getContactList(ArrayList<String> mobileArray, ResultHandler<UserProfileListResponse> callback) {
        Map<String, Object> data = new HashMap<>();
        // The whole list goes under one mobile key, not one entry per number.
        data.put("mobile", mobileArray);

        http.post("api/synchronize/contactlist", UserProfileListResponse.class, data, callback);
    }

    public void cancelContactList() {
        http.cancel("api/synchronize/contactlist");
    }
}
