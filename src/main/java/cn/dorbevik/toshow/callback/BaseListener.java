package cn.dorbevik.toshow.callback;

/**
 * Start and finish hooks every view shares, plus onApiError from ErrorListener.
 */
public interface BaseListener extends ErrorListener {
    void onLoadingFinished();

    void onLoadingStarted();
}
