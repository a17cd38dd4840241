/*
 * Presenter contract for reporting a refresh, a loaded count and a message.
 */
package cn.dorbevik.toshow.presenter;

public interface ShareResultCallback extends Presenter {
    void onRefreshed();

    void onCountLoaded(int count);

    void onMessage(String string);
}
