/*
 * Adds nothing to StringWrapper; the distinct class is its only difference.
 */
package cn.dorbevik.toshow.model.event;

public class StringWrapperC extends StringWrapper {
    public StringWrapperC(String str) {
        super(str);
    }
}
