/*
 * Holds one public, reassignable string; the constructor stores the given reference unchanged.
 */
package cn.dorbevik.toshow.model.event;

/**
 * 包装字符串
 */
public class StringWrapper {
    public String value;

    public StringWrapper(String str) {
        this.value = str;
    }
}
