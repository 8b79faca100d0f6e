/*
 * Integer helpers that split a packed RGB32 int into its channels and compute weighted gray levels
 * without floating point.
 */
package tv.danmaku.videoplayer.core.android.utils;

public class GrayFastHelper {
    public static int getBlueFromRGB32(int i) {
        return i & 0xff;
    }

    public static int getGray1000FromRGB32(int i) {
        // The weights sum to 1000, so the result is 1000 times the gray level plus 500; dividing
        // it by 1000 then rounds to the nearest integer.
        return 299 * getRedFromRGB32(i) + 587 * getGreenFromRGB32(i) + 114 * getBlueFromRGB32(i) + 500;
    }

    public static int getGrayFromRGB32(int i) {
        return getGrayLeftShifted7FromRGB32(i) >> 7;
    }

    public static int getGrayLeftShifted7FromRGB32(int i) {
        // The weights sum to 128, so shifting right by 7 gives a gray level from 0 to 255; white
        // 0xFFFFFF gives 128*255 = 32640, which shifts down to 255.
        return 38 * getRedFromRGB32(i) + 75 * getGreenFromRGB32(i) + 15 * getBlueFromRGB32(i);
    }

    public static int getGreenFromRGB32(int i) {
        return (i & 0xff00) >> 8;
    }

    public static int getRedFromRGB32(int i) {
        return (i & 0xff0000) >> 16;
    }

    public static boolean isDarkGray(int i) {
        // 16384 is 128*128, so this tests for a gray level below 128.
        return getGrayLeftShifted7FromRGB32(i) < 16384;
    }
}
