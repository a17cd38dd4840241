package cn.dorbevik.toshow.model.event;

/**
 * Asks the square list to scroll back to its first row.
 * Told apart from other wrappers by its class.
 */
public class ScrollTopEvent extends StringWrapper {
    public ScrollTopEvent(String str) {
        super(str);
    }
}
