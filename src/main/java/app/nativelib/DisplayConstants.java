/*
 * Constants for danmaku drawing, where alpha runs from 0 to 255.
 */
package app.nativelib;

/**
 * Values the danmaku display works with.
 */
public final class DisplayConstants {
    /** Full opacity. */
    public static final int ALPHA_MAX = 255;

    private DisplayConstants() {
    }
}
