/*
 * Subtype of StringWrapper that adds nothing; only its class differs.
 */
package cn.dorbevik.toshow.model.event;

public class StringWrapperB extends StringWrapper {
    public StringWrapperB(String str) {
        super(str);
    }
}
