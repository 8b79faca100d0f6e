/*
 * Gives a CompatEditText an overlay picture through UpDrawableHelper, switched on and off through
 * UpEnabledView.
 */
package com.bilibili.tv.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import app.nativelib.CompatEditText;
import app.nativelib.UpEnabledView;

/**
 * A text field that draws its "up" picture over itself while up is enabled.
 */
public class DrawEditText extends CompatEditText implements UpEnabledView {
    private final UpDrawableHelper up = new UpDrawableHelper(this);

    public DrawEditText(Context context, AttributeSet attrs) {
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
        // the field's text may be scrolled; the picture covers what shows
        int count = canvas.save();
        // The canvas arrives offset by the scroll. For example, when scrolled 40 px, translating
        // by 40 puts the picture back over the visible box instead of 40 px away from it.
        canvas.translate(getScrollX(), getScrollY());
        up.draw(canvas);
        canvas.restoreToCount(count);
    }
}
