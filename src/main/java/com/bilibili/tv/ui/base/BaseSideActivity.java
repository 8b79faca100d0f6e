/*
 * Maps the base's initViews to setupViews and reports a page view on each resume from getPvName
 * and getPageArguments. Both default to null, so nothing is sent until a subclass names the page.
 * updateSideState wraps a state in a SideEvent for the subclass's own SidePage handler.
 */
package com.bilibili.tv.ui.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import app.nativelib.SideEvent;
import app.nativelib.SidePage;

/**
 * A screen with a column of titles (recyclerView) at its left and the chosen title's page beside
 * it. It reports its page view, and hands side state changes to itself as a SidePage.
 */
public abstract class BaseSideActivity extends BaseActivity {
    protected RecyclerView recyclerView;

    public abstract void setupViews(Bundle savedInstanceState);

    /** The page of the chosen title, if there is one. */
    public abstract Fragment getCurrentFragment();

    public Bundle getPageArguments() {
        return null;
    }

    public String getPvName() {
        return null;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setupViews(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        reportPageView(getPvName(), getPageArguments());
    }

    public void updateSideState(int state) {
        // Only an activity that is a SidePage with the side enabled gets the event; otherwise the
        // call does nothing.
        if (this instanceof SidePage && ((SidePage) this).isSideEnabled()) {
            ((SidePage) this).onSideEvent(new SideEvent(state));
        }
    }
}
