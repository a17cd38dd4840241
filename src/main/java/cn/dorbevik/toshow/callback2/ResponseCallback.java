/*
 * Success and failure hooks for raw responses, where an error arrives only as a message string.
 */
package cn.dorbevik.toshow.callback2;

public abstract class ResponseCallback<T> {
    protected abstract void onSuccess(T result);

    protected abstract void onError(String errorMessage);
}
