// Stand-in for the maker's API config: the user agent of the app's own HTTP connections.
package com.bilibili.api;

import android.os.Build;

public final class BiliConfig {
    private BiliConfig() {
    }

    public static String getUserAgent() {
        return "BiliTV (Linux; Android " + Build.VERSION.RELEASE + ")";
    }
}
