/*
 * Adds nothing to StringWrapper; the distinct class is its only difference.
 */
package cn.dorbevik.toshow.model.event;

public class StringWrapperE extends StringWrapper {
    public StringWrapperE(String str) {
        super(str);
    }
}
