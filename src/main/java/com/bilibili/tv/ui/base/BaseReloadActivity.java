/*
 * Adds a reload path and a page-view report on top of BaseActivity, mapping getLayoutResId and
 * initView onto the base's getLayoutId and initViews. A subclass calls setNeedReload(true) after a
 * failed load. The next OK key then runs onReload instead of the normal key handling.
 */
package com.bilibili.tv.ui.base;

import android.os.Bundle;
import android.view.KeyEvent;

import app.nativelib.ReloadPage;

/**
 * A screen that can load again: after setNeedReload(true), OK calls onReload (unless the screen,
 * as a ReloadPage, turns reloading off). It reports its page view with getReportParams.
 */
public abstract class BaseReloadActivity extends BaseActivity {
    private boolean needReload;

    public abstract int getLayoutResId();

    public abstract void initView(Bundle savedInstanceState);

    @Override
    public int getLayoutId() {
        return getLayoutResId();
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        initView(savedInstanceState);
    }

    public void setNeedReload(boolean needReload) {
        this.needReload = needReload;
    }

    /**
     * Clears the flag so that OK does nothing more until the flag is set again. An override that
     * skips super keeps OK reloading.
     */
    public void onReload() {
        needReload = false;
    }

    public String getPageName() {
        return null;
    }

    public Bundle getReportParams() {
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // With the default null page name, reportPageView returns without sending anything.
        reportPageView(getPageName(), getReportParams());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ok = keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER;
        if (ok && needReload && (!(this instanceof ReloadPage) || ((ReloadPage) this).isReloadEnabled())) {
            onReload();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
