/*
 * Gives a RelativeLayout an overlay picture through UpDrawableHelper, switched on and off through
 * UpEnabledView.
 */
package com.bilibili.tv.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import app.nativelib.UpEnabledView;

/**
 * A RelativeLayout that draws its "up" picture over its children while up is enabled.
 */
public class DrawRelativeLayout extends RelativeLayout implements UpEnabledView {
    private final UpDrawableHelper up = new UpDrawableHelper(this);

    public DrawRelativeLayout(Context context) {
        // Chains to the two-argument constructor, so setWillNotDraw runs whichever constructor is
        // used.
        this(context, null);
    }

    public DrawRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A ViewGroup skips its own drawing pass by default; this call clears that flag.
        setWillNotDraw(false);
    }

    public void setUpDrawable(int resId) {
        up.setDrawable(resId);
    }

    @Override
    public void setUpEnabled(boolean enabled) {
        up.setEnabled(enabled);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // dispatchDraw draws the children, so drawing after it puts the picture over them.
        up.draw(canvas);
    }
}
