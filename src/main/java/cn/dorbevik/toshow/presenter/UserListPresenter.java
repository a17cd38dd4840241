/*
 * Shows a pageable list of users to a UserModelListView, drawn from one of two sources chosen by
 * the keyword. With no keyword it lists the users of the chat sessions. With a keyword it runs an
 * explore search and turns the first result group's feed items into UserModel objects. search
 * stores the keyword and restarts paging, and loadMore reads the same keyword to choose which
 * source to continue. Both sources share loadedCount as the offset. sendMessage is a separate call
 * through a new MessageApi, and its callbacks do nothing.
 */
package cn.dorbevik.toshow.presenter;

import android.text.TextUtils;

import cn.dorbevik.toshow.api.ExploreApi;
import cn.dorbevik.toshow.api.MessageApi;
import cn.dorbevik.toshow.callback.UserModelListView;
import cn.dorbevik.toshow.callback2.ApiError;
import cn.dorbevik.toshow.callback2.ResultHandler;
import cn.dorbevik.toshow.model.feed.FeedGroup;
import cn.dorbevik.toshow.model.feed.FeedItem;
import cn.dorbevik.toshow.model.feed.FeedResult;
import cn.dorbevik.toshow.model.message.ChatSession;
import cn.dorbevik.toshow.model.message.ChatSessionData;
import cn.dorbevik.toshow.model.message.ChatSessionResponse;
import cn.dorbevik.toshow.model.BaseResponse2;
import cn.dorbevik.toshow.model.profile.UserModel;

import java.util.ArrayList;
import java.util.List;

public class UserListPresenter implements RecordContract {
    public static final int PAGE_SIZE = 15;
    private UserModelListView view;
    private ExploreApi exploreApi;
    /**
     * Offset shared by both sources. Each page that succeeds adds the number of users shown.
     */
    private int loadedCount;
    /**
     * Starts null. TextUtils.isEmpty treats null and "" the same way, so both choose the
     * chat-session source.
     */
    private String keyword;

    public UserListPresenter(UserModelListView view) {
        this.view = view;

        exploreApi = new ExploreApi();
    }

    public void search(String keyword) {
        // Cancels both kinds of request before switching, because the pending one may belong to
        // the other source.
        cancel();
        this.keyword = keyword;
        // An empty or null keyword falls back to the chat-session list and its refresh.
        if (TextUtils.isEmpty(this.keyword)) {
            refresh();
        } else {
            loadSearchFirstPage(keyword);
        }
    }

    @Override
    public void refresh() {
        // Resets before the request, so the request reads offset 0.
        loadedCount = 0;
        exploreApi.getChatSessions( loadedCount, PAGE_SIZE, new ResultHandler<ChatSessionResponse>() {
            @Override
            protected void onSuccess(ChatSessionResponse response) {
                if (view != null) {
                    List<UserModel> users = toUsers(response.getResult());
                    // toUsers returns null for a null result. An empty list is shown in its place,
                    // and loadedCount stays unchanged.
                    if (users == null) users = new ArrayList<>();
                    loadedCount += users.size();
                    // The view gets only this page's users, not a list built up across pages.
                    view.showUsers(users);
                }
            }

            @Override
            protected void onError(ApiError error) {
                if (view != null) {
                    view.onApiError(error);
                }
            }
        });

    }

    private void loadSearchFirstPage(String keyword) {
        loadedCount = 0;
        // Both search requests send the same fixed second argument and the current loadedCount, so
        // a next page differs from the first only by that offset.
        exploreApi.searchExplore(keyword, 1, loadedCount, PAGE_SIZE, new ResultHandler<FeedResult>(){

            @Override
            protected void onSuccess(FeedResult response) {
                if (view != null) {
                    List<UserModel> users = toUsersFromGroups(response.getResult());
                    if (users == null) users = new ArrayList<>();
                    // For example, a first page of 15 users makes the next search request use
                    // offset 15.
                    loadedCount += users.size();
                    view.showUsers(users);
                }
            }

            @Override
            protected void onError(ApiError error) {
                if (view != null) {
                    view.onApiError(error);
                }
            }
        });
    }

    @Override
    public void cancel() {
        exploreApi.cancelChatSessions();
        exploreApi.cancelSearch();
    }

    @Override
    public void detach() {
        // Only cancels: view is left set, unlike the other presenters here.
        cancel();
    }

    @Override
    public void loadMore() {
        cancel();
        // Uses the same test as search, so loadMore continues whichever source the last search
        // chose.
        if (TextUtils.isEmpty(keyword)) {
            loadUsers();
        } else {
            loadSearchNextPage();
        }
    }

    private void loadUsers() {
        // Uses the same conversion as refresh but starts from the current loadedCount. For
        // example, 15 already shown plus a page of 9 gives 24.
        exploreApi.getChatSessions(loadedCount, PAGE_SIZE, new ResultHandler<ChatSessionResponse>() {
            @Override
            protected void onSuccess(ChatSessionResponse response) {
                if (view != null) {
                    List<UserModel> users = toUsers(response.getResult());
                    if (users == null) users = new ArrayList<>();
                    loadedCount += users.size();
                    view.showUsers(users);
                }
            }

            @Override
            protected void onError(ApiError error) {
                if (view != null) {
                    view.onApiError(error);
                }
            }
        });
    }

    private void loadSearchNextPage() {
        exploreApi.searchExplore(keyword, 1, loadedCount, PAGE_SIZE, new ResultHandler<FeedResult>(){

            @Override
            protected void onSuccess(FeedResult response) {
                if (view != null) {
                    List<UserModel> users = toUsersFromGroups(response.getResult());
                    if (users == null) users = new ArrayList<>();
                    loadedCount += users.size();
                    view.showUsers(users);
                }
            }

            @Override
            protected void onError(ApiError error) {
                if (view != null) {
                    view.onApiError(error);
                }
            }
        });
    }

    /**
     * Returns null for null data, not an empty list. Otherwise it returns one chat user per
     * session, in order; for example, 3 sessions give a list of 3. Callers replace null with an
     * empty list.
     */
    public List<UserModel> toUsers(ChatSessionData data) {
        List<UserModel> userList = new ArrayList<>();
        if (data == null) {
            userList = null;
        } else {
            for (ChatSession item : data.getChatSessionList()) {
                userList.add(item.getChatUser());
            }
        }
        return userList;
    }

    /**
     * Reads only the first group. Null input gives null, and an empty group list gives an empty
     * list. Each feed item's nickname, head picture, role type and uid are copied into a new
     * UserModel; its other fields keep their defaults.
     */
    public List<UserModel> toUsersFromGroups(List<FeedGroup> groupList) {
        List<UserModel> userList = new ArrayList<>();
        if (groupList == null) {
            userList = null;
        } else if (groupList.size() >= 1) {
            for (FeedItem feedItem : groupList.get(0).getItems()) {
                UserModel user = new UserModel();
                user.setNickname(feedItem.getNickname());
                user.setAvatarPath(feedItem.getHeadpic());
                user.setRoleType(feedItem.getRoleType());
                user.setUserId(feedItem.getUid());

                userList.add(user);
            }
        }
        return userList;
    }

    public void sendMessage(int uid, String msg, String msgType) {
        // A new MessageApi is created for each call. Both callbacks are empty, so neither success
        // nor failure reaches the view.
        new MessageApi().sendMessage(uid, msg, msgType, new ResultHandler<BaseResponse2>() {
            @Override
            public void onSuccess(BaseResponse2 response) {

            }

            @Override
            public void onError(ApiError error) {

            }
        });
    }
}
