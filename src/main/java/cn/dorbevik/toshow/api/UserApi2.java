package cn.dorbevik.toshow.api;

import cn.dorbevik.toshow.callback2.ResultHandler;
import cn.dorbevik.toshow.model.BaseResponse2;
import cn.dorbevik.toshow.model.workdetail.ResultCodeResponse;
import cn.dorbevik.toshow.model.account.ProfileListResult;
import cn.dorbevik.toshow.model.login.LoginResponse;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 *注册界面实现http请求的类
 *
 */
public class UserApi2 extends BaseApi {

    /**
     * 用户注册
     * @param phone 用户名填写的手机号
     * @param pwd 密码
     * @param nickname 昵称
     * @param gender 性别
     * @param verificationCode 验证码
     * @param handler
     */
    public void register(String phone, String pwd, String nickname,
            int gender, String verificationCode,
            ResultHandler<LoginResponse> handler) {

        String url = "api/token/register";
        // The server field names differ from the argument names: phone goes as username, gender as
        // sex, and verificationCode as validatecode.
        Map<String, Object> ds = new HashMap<>();
        ds.put("username", phone);
        // pwd arrives already encoded by Register2Fragment and is sent as passed in, as
        // LoginApi.login sends the password.
        ds.put("password", pwd);
        ds.put("nickname", nickname);
        ds.put("sex", gender);
        ds.put("validatecode", verificationCode);
        http.post(url, LoginResponse.class, ds, handler);
    }

    /**
     * 获取验证码
     * 
     * @param phoneNumber
     * @param type
     * @param handler
     */

    public void getValidateCode(String phoneNumber, int type,
            ResultHandler<BaseResponse2> handler) {
        // phoneNumber is appended without URL encoding, and type is sent as a plain int.
        String url = "api/user/get_validatecode?phone=" + phoneNumber
                + "&type=" + type;
        http.get(url, BaseResponse2.class, handler);
    }

    /**
     * 判断nickname是否被注册
     * 
     * @param nickname
     * @param handler
     */

    public void checkNickname(String nickname,
            ResultHandler<ResultCodeResponse> handler) {
        try {
            // The nickname is URL-encoded because it may hold non-ASCII text; a space becomes "+".
            // A null nickname throws NullPointerException. If the encoding exception were ever
            // thrown, handler would never be called.
            String url = "api/user/checknickname2?nickname="
                    + URLEncoder.encode(nickname, "UTF-8");
            http.get(url, ResultCodeResponse.class, handler);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * 验证phoneNumber和验证码匹配
     *
     * @param phoneNumber
     * @param verificationCode
     * @param handler
     */
    public void validateCode(String phoneNumber,
            String verificationCode, ResultHandler<BaseResponse2> handler) {
        // Both values are appended without URL encoding, so they should hold only URL-safe
        // characters.
        String url = "api/user/validatecode?phone=" + phoneNumber
                + "&validatecode=" + verificationCode;
        http.get(url, BaseResponse2.class, handler);
    }

    /**
     * 获取注册推荐
     */
    public void getRecommendFollows(ResultHandler<ProfileListResult> handler) {
        // The path is spelled recommandfollow, and cancelRecommendFollows must use the identical
        // string.
        String url = "api/explore/recommandfollow";
        http.get(url, ProfileListResult.class, handler);
    }
    
    public void cancelRecommendFollows() {
        http.cancel("api/explore/recommandfollow");
    }
}
