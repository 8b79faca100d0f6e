/*
 * Creates items by type code, giving plain ones their duration from DanmakuConfig, and fills a
 * special item's movement, fade and path, scaled by the caller's factors. The fill methods do
 * nothing for items that are not FlagDanmakuItem, so they can be called on any item.
 */
package app.nativelib;

import tv.danmaku.videoplayer.core.danmaku.DanmakuConfig;

/**
 * Makes danmaku of each type with its time on screen: flying ones the fly duration, top and
 * bottom ones the static duration; a special one takes its duration from its own data. Script and
 * unknown types are not made.
 */
public class DanmakuFactory {
    /** The longest time an item of a plain type stays on screen. */
    public DanmakuTime maxDuration;

    private long flyDuration() {
        // A configured fly duration of zero or less falls back to the default.
        return DanmakuConfig.sFlyDuration > 0 ? DanmakuConfig.sFlyDuration : DanmakuConfig.DEFAULT_FLY_DURATION_MILLIS;
    }

    public DanmakuItem createDanmaku(int type, DanmakuContext context) {
        // Recomputed on every call, so it follows changes to the fly duration: for example a fly
        // duration of 8000 and a static one of 4000 give 8000.
        maxDuration = new DanmakuTime(Math.max(flyDuration(), DanmakuConfig.DEFAULT_STATIC_DURATION_MILLIS));
        switch (type) {
            case DanmakuConfig.COMMENT_TYPE_FLY_TO_LEFT:
            case DanmakuConfig.COMMENT_TYPE_FLY_TO_RIGHT:
                DanmakuItem flying = new DanmakuItem(type);
                flying.duration = new DanmakuTime(flyDuration());
                return flying;
            case DanmakuConfig.COMMENT_TYPE_TOP:
            case DanmakuConfig.COMMENT_TYPE_BOTTOM:
                DanmakuItem fixed = new DanmakuItem(type);
                fixed.duration = new DanmakuTime(DanmakuConfig.DEFAULT_STATIC_DURATION_MILLIS);
                return fixed;
            case DanmakuConfig.COMMENT_TYPE_ABSOLUTE:
                return new FlagDanmakuItem(type);
            default:
                // Script and other codes give null, so callers must skip the item.
                return null;
        }
    }

    /** The move of a special item, from reference units to display pixels. */
    public void fillTranslationData(DanmakuItem item, float beginX, float beginY, float endX, float endY,
                                    long duration, long startDelay, float scaleX, float scaleY) {
        if (item instanceof FlagDanmakuItem) {
            FlagDanmakuItem special = (FlagDanmakuItem) item;
            // For example beginX 0.5 with scaleX 1280 gives 640 pixels.
            special.beginX = beginX * scaleX;
            special.beginY = beginY * scaleY;
            special.endX = endX * scaleX;
            special.endY = endY * scaleY;
            // Duration and start delay are stored as given, not scaled.
            special.translationDuration = duration;
            special.translationStartDelay = startDelay;
        }
    }

    public void fillAlphaData(DanmakuItem item, int beginAlpha, int endAlpha, long duration) {
        if (item instanceof FlagDanmakuItem) {
            FlagDanmakuItem special = (FlagDanmakuItem) item;
            special.beginAlpha = beginAlpha;
            special.endAlpha = endAlpha;
            special.alphaDuration = duration;
        }
    }

    /** The path of a special item, from reference units to display pixels. */
    public static void fillLinePathData(DanmakuItem item, float[][] points, float scaleX, float scaleY) {
        if (item instanceof FlagDanmakuItem) {
            // A new array is built, so the caller's points stay unchanged; each point is read as x
            // at index 0 and y at index 1, and a point with fewer entries throws.
            float[][] path = new float[points.length][2];
            for (int i = 0; i < points.length; i++) {
                path[i][0] = points[i][0] * scaleX;
                path[i][1] = points[i][1] * scaleY;
            }
            ((FlagDanmakuItem) item).linePath = path;
        }
    }
}
