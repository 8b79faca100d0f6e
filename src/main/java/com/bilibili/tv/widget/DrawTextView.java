/*
 * Gives a TextView an overlay picture through UpDrawableHelper, switched on and off through
 * UpEnabledView.
 */
package com.bilibili.tv.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

import app.nativelib.UpEnabledView;

/**
 * A TextView that draws its "up" picture over its text while up is enabled.
 */
public class DrawTextView extends TextView implements UpEnabledView {
    private final UpDrawableHelper up = new UpDrawableHelper(this);

    public DrawTextView(Context context) {
        // Lets code create the view without attributes; both constructors end in the two-argument
        // one.
        this(context, null);
    }

    public DrawTextView(Context context, AttributeSet attrs) {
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
        // Drawn after the text, so the picture covers it; the helper sizes the picture to the
        // view's width and height.
        up.draw(canvas);
    }
}
