/*
 * A static helper that fills a DanmakuItem's text and its split lines.
 */
package app.nativelib;

/**
 * Danmaku text helpers.
 */
public final class DanmakuUtils {
    private DanmakuUtils() {
    }

    /** Sets the item's text and its lines (split at "/n", the parser's line break). */
    public static void fillText(DanmakuItem item, String text) {
        item.text = text;
        // The -1 limit keeps trailing empty lines: "a/n" gives "a" and an empty line.
        item.lines = text.contains("/n") ? text.split("/n", -1) : null;
    }
}
