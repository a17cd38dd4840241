// Stand-in for RongCloud IMLib 2.x AnnotationNotFoundException (io.rong.imlib).
package io.rong.imlib;

public class AnnotationNotFoundException extends Exception {

    public AnnotationNotFoundException(String message) {
        super(message);
    }
}
