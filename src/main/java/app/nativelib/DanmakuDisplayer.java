/*
 * Immutable width and height in pixels, which DanmakuParser.setDisplayer copies into its fields.
 */
package app.nativelib;

/**
 * The area danmaku are shown in, in pixels.
 */
public class DanmakuDisplayer {
    private final int width;
    private final int height;

    public DanmakuDisplayer(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
