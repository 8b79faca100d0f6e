/*
 * A GridLayoutManager that adds nothing but a constructor passing the context and span count
 * straight to the base.
 */
package com.bilibili.tv.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * The grid of the card screens; screens override its focus search.
 */
public class FixGridLayoutManager extends GridLayoutManager {

    public FixGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
