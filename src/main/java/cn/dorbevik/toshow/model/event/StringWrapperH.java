/*
 * Subtype of StringWrapper with no extra state; only its class differs.
 */
package cn.dorbevik.toshow.model.event;

public class StringWrapperH extends StringWrapper {
    public StringWrapperH(String str) {
        super(str);
    }
}
