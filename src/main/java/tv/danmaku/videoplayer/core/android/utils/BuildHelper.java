/*
 * Static checks of the running Android API level. Each method reads Build.VERSION.SDK_INT through
 * getSDKVersion and compares it with the level constants, which hold API numbers written in hex.
 * The checks are either open-ended (OrLater, OrEarlier) or inclusive ranges.
 */
package tv.danmaku.videoplayer.core.android.utils;

@Deprecated
public class BuildHelper {

    public static final String ABI_ARM         = "armeabi";
    public static final String ABI_ARM64v8a    = "arm64-v8a";
    public static final String ABI_ARMv7a      = "armeabi-v7a";
    public static final String ABI_MIPS        = "mips";
    public static final String ABI_X86         = "x86";
    public static final String ABI_X86_64         = "x86_64";

    /**
     * Hex values equal API levels: 0x08 is 8, 0x0A is 10, 0x0D is 13.
     */
    public static final int    FROYO           = 0x00000008;
    public static final int    GINGERBREAD     = 0x00000009;
    public static final int    GINGERBREAD_MR1 = 0x0000000A;
    public static final int    HONEYCOMB       = 0x0000000B;
    public static final int    HONEYCOMB_MR1   = 0x0000000C;
    public static final int    HONEYCOMB_MR2   = 0x0000000D;

    /**
     * Continues the sequence up to 0x17 (23); ANDROID_UNKNOWN is 0x18, that is 24, the level after
     * the last named one.
     */
    public final static int    ICE_CREAM_SANDWICH = 0x0000000E;
    public final static int    ICE_CREAM_SANDWICH_MR1 = 0x0000000F;
    public final static int    JELLY_BEAN      = 0x00000010;
    public final static int    JELLY_BEAN_MR1  = 0x00000011;
    public final static int    JELLY_BEAN_MR2  = 0x00000012;
    public final static int    KITKAT          = 0x00000013;
    public final static int    KITKAT_WATCH    = 0x00000014;
    public final static int    LOLLIPOP        = 0x00000015;
    public final static int    LOLLIPOP_MR1    = 0x00000016;
    public final static int    MARSHMALLOW     = 0x00000017;
    public final static int    ANDROID_UNKNOWN = 0x00000018;

    public static final int getSDKVersion() {
        return android.os.Build.VERSION.SDK_INT;
    }

    /**
     * Inclusive bound: true for every level up to and including 10.
     */
    public static final boolean isApi10_GingerBreadOrEarlier() {
        return getSDKVersion() <= GINGERBREAD_MR1;
    }

    /**
     * Inclusive range 11 to 13; for example, level 13 gives true and level 14 gives false.
     */
    public static final boolean isApi11_13_HoneyComb() {
        int sdkVersion = getSDKVersion();
        return sdkVersion >= HONEYCOMB && sdkVersion <= HONEYCOMB_MR2;
    }

    /**
     * Inclusive range 11 to 18, so it is true on HONEYCOMB and on every level up to
     * JELLY_BEAN_MR2.
     */
    public static final boolean isApi11_18_JELLY_BEAN_MR2() {
        int sdkVersion = getSDKVersion();
        return sdkVersion >= HONEYCOMB && sdkVersion <= JELLY_BEAN_MR2;
    }

    public static final boolean isApi11_HoneyCombOrLater() {
        return getSDKVersion() >= HONEYCOMB;
    }

    public static final boolean isApi13_HoneyCombMr2OrLater() {
        return getSDKVersion() >= HONEYCOMB_MR2;
    }

    public static final boolean isApi14_IceCreamSandwichOrLater() {
        return getSDKVersion() >= ICE_CREAM_SANDWICH;
    }

    public static final boolean isApi16_JellyBeanOrLater() {
        return getSDKVersion() >= JELLY_BEAN;
    }

    public static final boolean isApi17_JellyBeanMr1OrLater() {
        return getSDKVersion() >= JELLY_BEAN_MR1;
    }

    public static final boolean isApi18_JellyBeanMr2OrLater() {
        return getSDKVersion() >= JELLY_BEAN_MR2;
    }

    public static final boolean isApi19_KitkatOrLater() {
        return getSDKVersion() >= KITKAT;
    }

    public static final boolean isApi21_LollipopOrLater() {
        return getSDKVersion() >= LOLLIPOP;
    }

    public static final boolean isApi23_MARSHMALLOWOrLater() {
        return getSDKVersion() >= MARSHMALLOW;
    }

    /**
     * True from level 24 upward, since ANDROID_UNKNOWN holds 24.
     */
    public static final boolean isApi24_UnknownOrLater() {
        return getSDKVersion() >= ANDROID_UNKNOWN;
    }

    public static final boolean isApi8_FroyoOrLater() {
        return getSDKVersion() >= FROYO;
    }

    public static final boolean isApi9_GingerBreadOrLater() {
        return getSDKVersion() >= GINGERBREAD;
    }
}
