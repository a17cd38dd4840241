package cn.dorbevik.toshow.model.event;

/**
 * Asks the square list to reload.
 * Told apart from other wrappers by its class.
 */
public class RefreshEvent extends StringWrapper {
    public RefreshEvent(String str) {
        super(str);
    }
}
