package cn.dorbevik.toshow.presenter;

/**
 * 未读数相关。
 */
public interface UserActionPresenter extends Presenter {

    /**
     * 加载未读数。
     */
    void loadUsers();

    /**
     * 重置未读数。
     */
    void follow();
}
