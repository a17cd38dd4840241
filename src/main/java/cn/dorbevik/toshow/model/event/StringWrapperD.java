/*
 * Subtype of StringWrapper with no extra state; only its class differs.
 */
package cn.dorbevik.toshow.model.event;

public class StringWrapperD extends StringWrapper {
    public StringWrapperD(String str) {
        super(str);
    }
}
