/*
 * Gives a Button an overlay picture through UpDrawableHelper, switched on and off through
 * UpEnabledView.
 */
package com.bilibili.tv.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.Button;

import app.nativelib.UpEnabledView;

/**
 * A button that draws its "up" picture over itself while up is enabled.
 */
public class DrawButton extends Button implements UpEnabledView {
    private final UpDrawableHelper up = new UpDrawableHelper(this);

    public DrawButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUpDrawable(int resId) {
        up.setDrawable(resId);
    }

    @Override
    public void setUpEnabled(boolean enabled) {
        up.setEnabled(enabled);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawn after the button's own content, so the picture sits on top. The helper draws
        // nothing while disabled or when no picture is set.
        up.draw(canvas);
    }
}
