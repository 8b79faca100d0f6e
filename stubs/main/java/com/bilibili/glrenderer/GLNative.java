// Stand-in for the maker's native GL filter library: there is no native code, so the filter calls do nothing.
package com.bilibili.glrenderer;

public final class GLNative {
    private GLNative() {
    }

    public static void nativeUseFilter(int filterType) {
    }

    public static void nativeDisuseFilter(int filterType) {
    }

    public static void nativeDisuseAllFilter() {
    }

    public static void nativeSetFilterParams(int type, float arg0, float arg1, float arg2) {
    }

    public static void nativeUseFilterWithParams(int type, float arg0, float arg1, float arg2) {
    }

    public static void nativeEnableSplitScreen(boolean enable) {
    }
}
