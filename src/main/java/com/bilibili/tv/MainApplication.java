/*
 * Publishes itself in a static field during onCreate and sets up the danmaku configuration.
 */
package com.bilibili.tv;

import android.app.Application;

import tv.danmaku.videoplayer.core.danmaku.DanmakuConfig;

/**
 * The application: keeps the instance that code without a Context reaches through getInstance().
 */
public class MainApplication extends Application {
    private static MainApplication sInstance;

    public static MainApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set right after super.onCreate and before DanmakuConfig.init; getInstance answers null
        // before this point.
        sInstance = this;
        // the danmaku sizes and durations follow the screen
        DanmakuConfig.init(this);
    }
}
