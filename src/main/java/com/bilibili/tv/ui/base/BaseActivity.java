/*
 * Fixes the order in which every screen is built and adds page-view reporting. onCreate calls
 * setupWindow, may set full screen, inflates getLayoutId and then calls initViews. onResume
 * reports the page if the activity also implements PageContract. reportPageView turns a Bundle
 * into the flat key/value list that EventTracker takes, and the subclasses in this package share
 * it.
 */
package com.bilibili.tv.ui.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.WindowManager;

import app.nativelib.EventTracker;
import app.nativelib.PageContract;

/**
 * The screens' base: setupWindow, then the layout of getLayoutId, then initViews. A screen that is
 * a PageContract reports its page view when shown, and runs full-screen when immersive.
 */
public abstract class BaseActivity extends FragmentActivity {

    public abstract int getLayoutId();

    public void setupWindow() {
    }

    public void initViews(Bundle savedInstanceState) {
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        return (T) findViewById(id);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window settings come before setContentView, and initViews comes after it, so the views
        // exist when findView is called there.
        setupWindow();
        if (this instanceof PageContract && ((PageContract) this).isImmersive()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setContentView(getLayoutId());
        initViews(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (this instanceof PageContract) {
            reportPageView(((PageContract) this).getPageName(), ((PageContract) this).getInitialState());
        }
    }

    static void reportPageView(String pageName, Bundle params) {
        if (pageName == null) {
            return;
        }
        // Two slots per entry; for example, {id=5, tab=hot} becomes [id, 5, tab, hot], and null
        // params give an empty array.
        String[] keyValues = new String[params == null ? 0 : params.size() * 2];
        int i = 0;
        if (params != null) {
            for (String key : params.keySet()) {
                keyValues[i++] = key;
                keyValues[i++] = String.valueOf(params.get(key));
            }
        }
        EventTracker.trackEvent(pageName, keyValues);
    }
}
