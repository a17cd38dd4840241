/*
 * Adds nothing to StringWrapper; the distinct class is its only difference.
 */
package cn.dorbevik.toshow.model.event;

public class StringWrapperG extends StringWrapper {
    public StringWrapperG(String str) {
        super(str);
    }
}
