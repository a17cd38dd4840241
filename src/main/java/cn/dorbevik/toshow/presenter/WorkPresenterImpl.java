/*
 * Loads chat history and sends messages through MessageApi on behalf of a ChatCallback view, and
 * builds JSON strings describing a work, a topic or a profile. submitAction can echo a message
 * locally before the send and reports the server's answer only for some actions. detach cancels
 * both kinds of request and drops the view, which every callback checks for null. refresh does
 * nothing.
 */
package cn.dorbevik.toshow.presenter;

import android.content.Context;

import cn.dorbevik.toshow.api.MessageApi;
import cn.dorbevik.toshow.callback.ChatCallback;
import cn.dorbevik.toshow.callback2.ApiError;
import cn.dorbevik.toshow.callback2.ResultHandler;
import cn.dorbevik.toshow.model.BaseResponse2;
import cn.dorbevik.toshow.model.message.PrivateMessageListResponse;
import cn.dorbevik.toshow.prefs.UserPreferences;

import org.json.JSONException;
import org.json.JSONObject;

public class WorkPresenterImpl implements WorkPresenter2 {

    /**
     * Number of history messages asked for per request.
     */
    private static final int PAGE_SIZE = 20;

    private ChatCallback view;
    private MessageApi repository;

    public WorkPresenterImpl(ChatCallback view, MessageApi repository) {
        this.view = view;
        this.repository = repository;
    }

    @Override
    public void refresh() {
    }

    @Override
    public void loadWorkList(int projectId, final long userId) {
        // Requires an attached view, since it is called without a null check before the request
        // starts.
        view.onLoadingStarted();
        repository.getChatHistory(projectId, userId, PAGE_SIZE,
                new ResultHandler<PrivateMessageListResponse>() {
                    @Override
                    public void onSuccess(PrivateMessageListResponse workListResponse) {
                        if (view != null) {
                            view.onLoadingFinished();
                            view.onChatHistoryLoaded(workListResponse);
                        }
                    }

                    @Override
                    public void onError(ApiError error) {
                        if(view != null) {
                            view.onLoadingFinished();
                            view.onChatHistoryError(error);
                        }
                    }
                });
    }

    @Override
    public void submitAction(int projectId, final String body, final String images, final int action) {
        // Actions 2 to 5 skip the local echo. For example, action 1 is shown at once and later
        // confirmed or failed, action 0 is shown at once and its result is ignored, and action 3
        // is only reported once the server answers.
        if(action != 5 && action != 2
                && action != 3 && action != 4
                && view != null) {
            view.addLocalMessage(body, action);
        }
        repository.sendMessage(projectId, body, images, new ResultHandler<BaseResponse2>() {
            @Override
            public void onSuccess(BaseResponse2 emptyResponse) {
                // Results for action 0 are dropped, so its locally added message never receives a
                // sent or failed update.
                if(action != 0) {
                    if (view != null) {
                        view.onMessageSent(emptyResponse, body, action);
                    }
                }
            }

            @Override
            public void onError(ApiError error) {
                if(action != 0) {
                    if (view != null) {
                        view.onMessageFailed(error.getErrorMessage(), body, action);
                    }
                }
            }
        });
    }

    @Override
    public void cancel() {
        // Cancels both the history load and the send, since either may still be running.
        repository.cancelChatHistory();
        repository.cancelSendMessage();
    }

    @Override
    public void detach() {
        cancel();
        view = null;
    }

    /**
     * Produces an object with workid, pngurl, workdescription and a nested user object holding the
     * nickname saved in UserPreferences.
     */
    public String buildWorkJson(Context context, int workId, String description, String pngUrl) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("workid", workId);
            jsonObject.put("pngurl", pngUrl);
            jsonObject.put("workdescription", description);

            JSONObject jsonUser = new JSONObject();
            jsonUser.put("nickname", UserPreferences.getNickname(context));
            jsonObject.putOpt("user", jsonUser);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Same layout as buildWorkJson, but with topicid and topictitle keys.
     */
    public String buildTopicJson(Context context, int topicId, String title, String pngUrl) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("topicid", topicId);
            jsonObject.put("pngurl", pngUrl);
            jsonObject.put("topictitle", title);

            JSONObject jsonUser = new JSONObject();
            jsonUser.put("nickname", UserPreferences.getNickname(context));
            jsonObject.putOpt("user", jsonUser);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * projectId is written under "uid", and the nickname key is spelled "nickName", unlike the
     * "nickname" used inside the user objects above, so readers must match each spelling.
     */
    public String buildProfileJson(int projectId, String headPic, String nickname, String profileDescription) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("uid", projectId);
            jsonObject.put("headpic", headPic);
            jsonObject.put("profiledescription", profileDescription);
            jsonObject.put("nickName", nickname);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

}
