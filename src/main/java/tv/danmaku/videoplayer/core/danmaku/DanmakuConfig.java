/*
 * Holds process-wide danmaku rendering settings as static fields, with fixed constants for text
 * sizes, durations, alpha and comment type codes. init fills the mutable fields from app resources
 * and display metrics, and uses built-in defaults when resources are missing. Run it before
 * reading sFlyDuration, sLineHeightFactor, the stroke width, the projection offsets or the screen
 * size, since these start at zero or placeholder values. Each call overwrites the previous values.
 */
package tv.danmaku.videoplayer.core.danmaku;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import app.nativelib.LongKeyedCache;

import com.bilibili.tv.R;

import tv.danmaku.android.log.BLog;

public class DanmakuConfig {
    public static final int TEXT_SIZE_SMALL = 18;
    public static final int TEXT_SIZE_MEDIUM = 25;
    public static final int TEXT_SIZE_LARGE = 36;
    public static final int TEXT_SIZE_6 = 6;
    public static final int MIN_TAKE_OFF_DURATION = 2000;

    public static final LongKeyedCache<Integer> sTextSizeToLineHeightCache = new LongKeyedCache<Integer>();
    public static final float GAP_HEIGHT_PER_LINE = 0.2f;       // 弹幕上下两行之间的间隙，为一行弹幕高度的0.2
    public static final int DEFAULT_FLY_DURATION_MILLIS = 6000;
    public static final int DEFAULT_STATIC_DURATION_MILLIS = 4000;
    public static final int DEFAULT_LARGE_CHARACTER_PER_COLUMN = 10;

    public static final int SHADOW_COLOR_DEFAULT = 0xFF000000;
    public static final int ALPHA_VALUE_DEFAULT = 184;
    public static final int ALPHA_VALUE_MAX = 0xFF;
    /**
     * Shifting 184 into the top byte gives 0xB8000000, an alpha-only mask that can be ORed with an
     * RGB color.
     */
    public static final int ALPHA_MASK_DEFAULT = (ALPHA_VALUE_DEFAULT << 24);
    
    public static final int COMMENT_TYPE_FLY_TO_LEFT = 1;
    public static final int COMMENT_TYPE_FLY_TO_RIGHT = 6;
    public static final int COMMENT_TYPE_BOTTOM = 4;
    public static final int COMMENT_TYPE_TOP = 5;
    public static final int COMMENT_TYPE_ABSOLUTE = 7;
    public static final int COMMENT_TYPE_SCRIPT = 8;

    public static final int COLOR_DEFAULT = 0xFFFFFFFF;
    public static final int START_DISTANCE_RADIO = 0;

    public static final int DEFULAT_GUEST_ID = 0;

    private static final String TAG = "DanmakuConfig";

    /**
     * Zero until init runs; after that it holds the resource value, or 6000 ms when resources are
     * null.
     */
    public static long sFlyDuration = 0; 
    public static float sLineHeightFactor = 0f; 
    public static float sDanmakuStrokenWidth = 3.0f;
    public static float sDanmakuStrokenWidthScaled = 3.0f;
    public static float sProjectionOffsetX = 1.0f;
    public static float sProjectionOffsetY = 1.0f;
    public static int sProjectionAlpha = 204;
    public static int sScreenWidth = 0;
    public static int sScreenHeight = 0;

    public static void init(final Context context) {
        BLog.ifmt(TAG, "====================");
        Resources r = context.getResources();
        sFlyDuration = r == null ? DEFAULT_FLY_DURATION_MILLIS: r.getInteger(R.integer.default_text_fly_duration);
        BLog.ifmt(TAG, "= fly duration %d", sFlyDuration);

        int characterPerColumn = r == null ? DEFAULT_LARGE_CHARACTER_PER_COLUMN : r.getInteger(R.integer.large_character_per_column);
        BLog.ifmt(TAG, "= %d large character(number 36) per column", characterPerColumn);
        // For example, 10 characters per column gives 1 / 10 / 38 ≈ 0.00263, so a larger resource
        // value makes the factor smaller.
        float lineHeightEstimatedFactor = 1.0f / characterPerColumn / 38.0f;
        sLineHeightFactor = lineHeightEstimatedFactor;

        Resources res = context.getResources();
        if (res != null) {
            DisplayMetrics metric = res.getDisplayMetrics();
            if (metric != null) {
                sScreenWidth = metric.widthPixels;
                sScreenHeight = metric.heightPixels;

                // Stroke width scales with density, so density 2.0 gives 3.0 px; if resources or
                // metrics are null, this and the screen size keep their old values.
                sDanmakuStrokenWidth = metric.density * 1.5f;
                // Both branches set the offsets, so a later init on a lower-density display resets
                // them to 1 px.
                if (metric.densityDpi >= 400) {  
                    sProjectionOffsetX = 2.0f;
                    sProjectionOffsetY = 2.0f;
                } else  {
                    sProjectionOffsetX = 1.0f;
                    sProjectionOffsetY = 1.0f;
                }
            }
        }

        // 184 + 20 = 204, which equals the field's initial value.
        sProjectionAlpha = ALPHA_VALUE_DEFAULT + 20;
        BLog.ifmt(TAG, "====================");
    }
}
