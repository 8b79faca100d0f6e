/*
 * A Parcelable contract for danmaku display settings, each read and written through a getter and
 * setter pair. It covers the engine, real-time mode, on-screen cap, text style, bold and GPU
 * rendering, four scaling factors, six block switches, duplicate merging, monospacing,
 * recommendation, a parser filter, the danmaku document and blocked user ids. Preference key
 * strings for part of these settings are declared at the end.
 */
package tv.danmaku.videoplayer.core.danmaku;

import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.Collection;

/**
 * Because it extends Parcelable, an implementation must also supply writeToParcel and
 * describeContents so that the settings can be put in a Parcel.
 */
public interface IDanmakuParams extends Parcelable {
    public int getDanmakuEngine();
    public void setDanmakuEngine(int engine);

    public boolean isRealTimeDanmaku();
    public void setRealTimeDanmaku(boolean isRealTime);

    /**
     * The cap is a plain int, and the interface does not restrict its range.
     */
    public int  getDanmakuMaxOnScreen();
    public void setDanmakuMaxOnScreen(int amountLimit);

    public int getDanmakuTextStyle();
    public void setDanmakuTextStyle(int style);
    public boolean isDanmakuHideByDefault();
    public void setDanmakuHideByDefault(boolean isDefault);

    public boolean isDanmakuTextStyleBold();
    public void setDanmakuTextStyleBold(boolean enable);

    public boolean isDanmakuForceGpuRender();
    public void setDanmakuForceGpuRender(boolean enable);

    public float getDanmakuStorkeWidthScaling();
    public void setDanmakuStorkeWidthScaling(float factor);

    public float getDanmakuTextSizeScaleFactor();
    public void setDanmakuTextSizeScaleFactor(float factor);

    public float getDanmakuAlphaFactor();
    public void setDanmakuAlphaFactor(float factor);

    public float getDanmakuDurationFactor();
    public void setDanmakuDurationFactor(float factor);

    /**
     * Six block flags: top, bottom, to-left, to-right, guest and colorful; each has a matching
     * setter below.
     */
    public boolean isDanmakuBlockTop();
    public boolean isDanmakuBlockBottom();
    public boolean isDanmakuBlockToLeft();
    public boolean isDanmakuBlockToRight();
    public boolean isDanmakuBlockGuest();
    public boolean isDanmakuBlockColorful();

    public void setDanmakuBlockTop(boolean enable);
    public void setDanmakuBlockBottom(boolean enable);
    public void setDanmakuBlockToLeft(boolean enable);
    public void setDanmakuBlockToRight(boolean enable);
    public void setDanmakuBlockGuest(boolean enable);
    public void setDanmakuBlockColorful(boolean enable);


    public boolean isDanmakuDuplicateMerging();
    public void setDanmakuDuplicateMerging(boolean enable);
    public boolean isDanmakuMonospaced();
    public void setDanmakuMonospaced(boolean enable);

    public boolean isDanmakuRecommandEnable();
    public void setDanmakuRecommandEnable(boolean enable);

    /**
     * The filter type is DanmakuParser's nested Filter.
     */
    public DanmakuParser.Filter getFilter();
    public void setFilter(DanmakuParser.Filter filter);

    /**
     * Both hardware-acceleration methods are marked deprecated, but implementations must still
     * provide them.
     */
    @Deprecated
    public boolean isDanmakuDFMHardwareAcc();
    @Deprecated
    public void setDanmakuDFMHardwareAcc(boolean enable);

    /**
     * This getter may return null; optDanmakuDocument below is annotated non-null, so callers that
     * cannot handle null should use that one.
     */
    @Nullable
    public IDanmakuDocument getDanmakuDocument();
    public void setDanmakuDocument(IDanmakuDocument document);
    public @NonNull IDanmakuDocument optDanmakuDocument();

    /**
     * Blocked users are given as a collection of string ids.
     */
    public Collection<String> getBlockUserIds();
    public void setBlockUserIds(Collection<String> ids);

    /**
     * Keys exist for the four factors, the on-screen cap, the six block flags and duplicate
     * merging. Engine, style, bold, GPU, monospace, real-time and recommendation settings have no
     * key here.
     */
    public static final String PREF_KEY_DANMAKU_TEXTSIZE_SCALE_FACTOR   = "danmaku_textsize_scale_factor";
    public static final String PREF_KEY_DANMAKU_STROKE_WIDTH_SCALING    = "danmaku_stroke_width_scaling";
    public static final String PREF_KEY_DANMAKU_DURATION_FACTOR         = "danmaku_duration_factor";
    public static final String PREF_KEY_DANMAKU_ALPHA_FACTOR            = "danmaku_alpha_factor";
    public static final String PREF_KEY_DANMAKU_MAX_ON_SCREEN           = "danmaku_max_on_screen";
    public static final String PREF_KEY_DANMAKU_BLOCK_TOP               = "danmaku_block_top";
    public static final String PREF_KEY_DANMAKU_BLOCK_BOTTOM            = "danmaku_block_bottom";
    public static final String PREF_KEY_DANMAKU_BLOCK_TOLEFT            = "danmaku_block_to_left";
    public static final String PREF_KEY_DANMAKU_BLOCK_TORIGHT           = "danmaku_block_to_right";
    public static final String PREF_KEY_DANMAKU_BLOCK_GUEST             = "danmaku_block_guest";
    public static final String PREF_KEY_DANMAKU_BLOCK_COLORFUL          = "danmaku_block_colorful";
    public final static String PREF_KEY_DANMAKU_DUPLICATE_MERGING       = "danmaku_duplicate_merging";
}
