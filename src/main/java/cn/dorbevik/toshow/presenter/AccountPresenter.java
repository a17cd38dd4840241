package cn.dorbevik.toshow.presenter;

/**
 * Covers login, registration and loading a profile by user id.
 */
public interface AccountPresenter extends Presenter {

    /**
     * 登录接口
     */
    void login(String userName, String password);

    /**
     *  注册接口
     */
    void register(String nickName, String password, String code);

    /**
     *  用户配置信息
     */
    void loadProfile(int userId);
}
