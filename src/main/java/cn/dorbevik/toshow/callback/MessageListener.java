/*
 * Takes plain message and warning strings; since it does not extend BaseListener, it has no
 * loading or error hooks.
 */
package cn.dorbevik.toshow.callback;

public interface MessageListener {
    void onMessage(String message);

    void onWarning(String message);
}
