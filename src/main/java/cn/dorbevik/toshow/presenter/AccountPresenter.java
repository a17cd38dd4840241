/*
 * Declares account operations: password login, login with a third-party token, and loading a user
 * profile by id.
 */
package cn.dorbevik.toshow.presenter;

public interface AccountPresenter extends Presenter {

    /**
     * 登录接口
     */
    void login(String userName, String password);

    /**
     *  第三方登录接口
     */
    void loginOAuth(String oauthId, String accessToken, String platform);

    /**
     *  用户配置信息
     */
    void loadProfile(int userId);
}
