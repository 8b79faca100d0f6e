/*
 * Shared constants for danmaku display: engine ids, caps on how many danmaku show at once, text
 * style codes, and default, max and min values for the stroke width, text size, alpha and duration
 * factors. Each of the engine, cap and style groups has an AUTO value of -1, and that group's
 * DEFAULT equals it.
 */
package tv.danmaku.videoplayer.core.danmaku;

public class DanmakuStrategy {
    public final static int DANMAKU_ENGINE_AUTO = -1;
    public final static int DANMAKU_ENGINE_DEFAULT  = DANMAKU_ENGINE_AUTO;
    /**
     * The engine ids are 1 and 2, distinct from AUTO's -1.
     */
    public final static int DANMAKU_ENGINE_V1 = 0x01;
    public final static int DANMAKU_ENGINE_DFM = 0x02;


    // =============== MAX Amount on Screen =================
    public final static int DANMAKU_MAX_ON_SCREEN_AUTO      = -1;
    public final static int DANMAKU_MAX_ON_SCREEN_DEFAULT   = DANMAKU_MAX_ON_SCREEN_AUTO;
    /**
     * NO_LIMIT is still a finite count, 150, the largest cap; the caps below it step down through
     * 100, 40, 15 and 5.
     */
    public final static int DANMAKU_MAX_ON_SCREEN_NO_LIMIT  = 150;
    //最多一屏营养
    public final static int DANMAKU_MAX_ON_SCREEN_MANY      = 100;
    //中等营养
    public final static int DANMAKU_MAX_ON_SCREEN_NORMAL    = 40;
    //很瘦
    public final static int DANMAKU_MAX_ON_SCREEN_FEW       = 15;
    //最瘦功能
    public final static int DANMAKU_MAX_ON_SCREEN_MIN       = 5;

    // =============== TEXT STYLE =================

    public final static int DANMAKU_TEXT_STYLE_AUTO       = -1;
    public final static int DANMAKU_TEXT_STYLE_DEFAULT    = DANMAKU_TEXT_STYLE_AUTO;

    /**
     * Style codes run from 0 to 3, with PROJECTION as the last.
     */
    public final static int DANMAKU_TEXT_STYLE_NONE       = 0x0;
    public final static int DANMAKU_TEXT_STYLE_SHADOW     = 0x1;
    public final static int DANMAKU_TEXT_STYLE_THICK_STROKE     = 0x2;

    //投影
    public final static int DANMAKU_TEXT_STYLE_PROJECTION = 0x3;

    // =============== TEXT STROKE WIDTH SCALING =================
    public final static float DANMAKU_STROKE_WIDTH_SCALING_DEFAULT = 0.8f;
    /**
     * In each factor group the default lies within MIN and MAX; for example, stroke scaling
     * defaults to 0.8 within 0.5 to 2.5.
     */
    public final static float DANMAKU_STROKE_WIDTH_SCALING_MAX     = 2.5f;
    public final static float DANMAKU_STROKE_WIDTH_SCALING_MIN     = 0.5f;

    // =============== TEXT SIZE SCALE FACTOR =================
    public final static float DANMAKU_TEXTSIZE_SCALE_FACTOR_DEFAULT = 0.9f;
    /**
     * Text size defaults to 0.9 within a range of 0.5 to 2.0.
     */
    public final static float DANMAKU_TEXTSIZE_SCALE_FACTOR_MAX     = 2.0f;
    public final static float DANMAKU_TEXTSIZE_SCALE_FACTOR_MIN     = 0.5f;

    // =============== ALPHA FACTOR =================
    public final static float DANMAKU_ALPHA_FACTOR_DEFAULT = 1f;
    /**
     * The alpha default equals its max of 1, so the factor can only be lowered, down to 0.2.
     */
    public final static float DANMAKU_ALPHA_FACTOR_MAX     = 1f;
    public final static float DANMAKU_ALPHA_FACTOR_MIN     = 0.2f;

    // =============== DANMAKU DURATION FACTOR =================
    public final static float DANMAKU_DURATION_FACTOR_DEFAULT = 1f;
    /**
     * The duration factor defaults to 1 and ranges from 0.3 to 2.
     */
    public final static float DANMAKU_DURATION_FACTOR_MAX     = 2f;
    public final static float DANMAKU_DURATION_FACTOR_MIN     = 0.3f;

}
