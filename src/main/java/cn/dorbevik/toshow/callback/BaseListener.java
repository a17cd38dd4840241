package cn.dorbevik.toshow.callback;

/**
 * Start and finish hooks every view shares, plus onError3 from ErrorListener.
 */
public interface BaseListener extends ErrorListener {
    void onStart2();

    void onFinish();
}
