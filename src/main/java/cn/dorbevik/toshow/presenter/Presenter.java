package cn.dorbevik.toshow.presenter;

/**
 * 基本的接口处理相关方法。
 */
public interface Presenter {

    /**
     * 刷新。
     */
    void refresh();

    /**
     * 取消接口调用。
     */
    void cancel();

    /**
     * 释放view引用。
     */
    void detach();
}
