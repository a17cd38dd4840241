/*
 * Subtype of StringWrapper with no extra state; only its class differs.
 */
package cn.dorbevik.toshow.model.event;

public class StringWrapperF extends StringWrapper {
    public StringWrapperF(String str) {
        super(str);
    }
}
