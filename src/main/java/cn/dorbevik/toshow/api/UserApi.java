/*
 * Wraps the user account, blacklist, verification code, profile and push setting endpoints. Each
 * call builds a fresh parameter map and sends it through the inherited RequestManager with post or
 * get, naming the class the response is parsed into. The matching cancel methods pass the same
 * path string to http.cancel. Integer values are turned into strings with "" + value before they
 * go into the map. All push setting calls post to one path and differ only in the key they send.
 */
package cn.dorbevik.toshow.api;

import java.util.HashMap;
import java.util.Map;

import cn.dorbevik.toshow.callback2.ResultHandler;
import cn.dorbevik.toshow.model.BaseResponse2;
import cn.dorbevik.toshow.model.login.LoginResponse;
import cn.dorbevik.toshow.model.blacklist.UserListResponse;
import cn.dorbevik.toshow.model.setting.PushSwitchResponse;

public class UserApi extends BaseApi {
    /**
     * The blacklist and code type constants hold the same values as the literals that blockUser,
     * unblockUser and the validate code requests pass, so a change must be made in both places.
     */
    public static final int BLACKLIST_ADD = 1;
    public static final int BLACKLIST_REMOVE = 0;
    public static final int CODE_TYPE_BIND = 1;
    /**
     * changeSex sends its argument unchecked, so a value other than SEX_MALE or SEX_FEMALE is
     * still posted.
     */
    public static final int SEX_MALE = 1;
    public static final int SEX_FEMALE = 2;
    public static final int CODE_TYPE_REGISTER = 0;
    /**
     * CODE_TYPE_RESET and CODE_TYPE_REGISTER share the value 0, just as requestResetCode and
     * requestRegisterCode both send type 0.
     */
    public static final int CODE_TYPE_RESET = 0;

    public void reportApp(String content, ResultHandler<BaseResponse2> callback) {
        Map<String, Object> params = new HashMap<>();
        // content is put as given, with no string conversion, so a null stays null.
        params.put("content", content);
        http.post("api/user/appreport", BaseResponse2.class, params, callback);
    }

    public void getBlacklist(int hasCount, int requestCount, ResultHandler<UserListResponse> callback) {
        Map<String, Object> params = new HashMap<>();
        // hasCount and requestCount are sent as strings; for example, 20 and 10 become "20" and
        // "10".
        params.put("hascount", "" + hasCount);
        params.put("requestcount", "" + requestCount);
        http.post("api/user/blacklist", UserListResponse.class, params, callback);
    }

    /**
     * type is 1 when called from blockUser and 0 when called from unblockUser; both post to the
     * same path with the uid as a string.
     */
    private void editBlacklist(int type, int uid, ResultHandler<BaseResponse2> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("uid", "" + uid);
        params.put("type", "" + type);
        http.post("api/user/editblacklist", BaseResponse2.class, params, callback);
    }

    public void blockUser(int uid, ResultHandler<BaseResponse2> callback) {
        editBlacklist(1, uid, callback);
    }

    public void unblockUser(int uid, ResultHandler<BaseResponse2> callback) {
        editBlacklist(0, uid, callback);
    }

    public void cancelEditBlacklist() {
        // Both blockUser and unblockUser post to this one path string.
        http.cancel("api/user/editblacklist");
    }

    public void cancelGetBlacklist() {
        http.cancel("api/user/blacklist");
    }

    public void changePassword(String oldPassword, String newPassword, ResultHandler<LoginResponse> callback) {
        Map<String, Object> params = new HashMap<>();
        // Because of the "" + value conversion, a null password is sent as the four-character
        // string "null" rather than being left out.
        params.put("oldpassword", "" + oldPassword);
        params.put("newpassword", "" + newPassword);
        http.post("api/user/changepassword", LoginResponse.class, params, callback);
    }

    private void requestValidateCode(String phoneNum, int type, ResultHandler<BaseResponse2> callback) {
        // phoneNum is concatenated unencoded; for example, requestBindCode("123", cb) requests
        // api/user/get_validatecode?phone=123&type=1.
        String url = "api/user/get_validatecode?phone=" + phoneNum + "&type=" + type;
        http.get(url, BaseResponse2.class, callback);
    }

    public void requestRegisterCode(String phoneNum, ResultHandler<BaseResponse2> callback) {
        requestValidateCode(phoneNum, 0, callback);
    }

    public void requestResetCode(String phoneNum, ResultHandler<BaseResponse2> callback) {
        requestValidateCode(phoneNum, 0, callback);
    }

    public void requestBindCode(String phoneNum, ResultHandler<BaseResponse2> callback) {
        requestValidateCode(phoneNum, 1, callback);
    }

    public void resetPassword(String phoneNum, String password, String validateCode,
                              ResultHandler<LoginResponse> callback) {
        Map<String, Object> params = new HashMap<>();
        // The phone number goes under the key username and the code under validationcode, while
        // bindPhone uses the keys phomenum and validatecode, so each endpoint keeps its own
        // spelling.
        params.put("username", phoneNum);
        params.put("password", password);
        params.put("validationcode", validateCode);
        http.post("api/token/reset_password", LoginResponse.class, params, callback);
    }

    public void bindPhone(String phoneNum, String password, String validateCode,
                              ResultHandler<LoginResponse> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("phomenum", phoneNum);
        params.put("password", password);
        params.put("validatecode", validateCode);
        http.post("api/user/bindingphone", LoginResponse.class, params, callback);
    }

    public void changeHeadImage(int workId, ResultHandler<BaseResponse2> callback) {
        Map<String, Object> params = new HashMap<>();
        // The work id is sent as a string, like the other numeric values in this class.
        params.put("workid", "" + workId);
        http.post("api/user/changeheadimg", BaseResponse2.class, params, callback);
    }

    public void cancelChangeHeadImage() {
        http.cancel("api/user/changeheadimg");
    }

    public void changeNickname(String nickname, ResultHandler<BaseResponse2> callback) {
        Map<String, Object> params = new HashMap<>();
        // nickname is put without the "" + conversion, so a null stays null here, unlike the
        // password fields.
        params.put("nickname", nickname);
        http.post("api/user/changenickname", BaseResponse2.class, params, callback);
    }

    public void cancelChangeNickname() {
        http.cancel("api/user/changenickname");
    }

    public void changeDescription(String description, ResultHandler<BaseResponse2> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("userdescription", description);
        http.post("api/user/changeprofiledescription", BaseResponse2.class, params, callback);
    }

    public void cancelChangeDescription() {
        http.cancel("api/user/changeprofiledescription");
    }

    public void changeSex(int sex, ResultHandler<BaseResponse2> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("sex", "" + sex);
        http.post("api/user/changesex", BaseResponse2.class, params, callback);
    }

    public void cancelChangeSex() {
        http.cancel("api/user/changesex");
    }

    public void changeLocation(String province, String city, ResultHandler<BaseResponse2> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("province", province);
        params.put("city", city);
        http.post("api/user/changelocation", BaseResponse2.class, params, callback);
    }

    public void cancelChangeLocation() {
        http.cancel("api/user/changelocation");
    }

    public void getPushSwitch(ResultHandler<PushSwitchResponse> callback) {
        Map<String, Object> params = new HashMap<>();
        // All four switch keys are sent with null values, while each setter below sends exactly
        // one key with a choice. How null map values are encoded is left to RequestManager.
        params.put("praiseandcomment", null);
        params.put("rework", null);
        params.put("follow", null);
        params.put("subscrieandfavorite", null);
        http.post("api/setting/pushswitch", PushSwitchResponse.class, params, callback);
    }

    public void setPraiseAndCommentPush(String pushChoice, ResultHandler<PushSwitchResponse> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("praiseandcomment", pushChoice);
        http.post("api/setting/pushswitch", PushSwitchResponse.class, params, callback);
    }

    public void setReworkPush(String pushChoice, ResultHandler<PushSwitchResponse> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("rework", pushChoice);
        http.post("api/setting/pushswitch", PushSwitchResponse.class, params, callback);
    }

    public void setFollowPush(String pushChoice, ResultHandler<PushSwitchResponse> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("follow", pushChoice);
        http.post("api/setting/pushswitch", PushSwitchResponse.class, params, callback);
    }

    public void setSubscribeAndFavoritePush(String pushChoice, ResultHandler<PushSwitchResponse> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("subscrieandfavorite", pushChoice);
        http.post("api/setting/pushswitch", PushSwitchResponse.class, params, callback);
    }

    public void setForwardPush(String pushChoice, ResultHandler<PushSwitchResponse> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("forward", pushChoice);
        http.post("api/setting/pushswitch", PushSwitchResponse.class, params, callback);
    }

    public void cancelPushSwitch() {
        // Every push switch method above posts to this same path string.
        http.cancel("api/setting/pushswitch");
    }

}
