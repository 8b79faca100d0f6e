/*
 * Gives an ImageView an overlay picture through UpDrawableHelper, switched on and off through
 * UpEnabledView. The picture can be set by resource id or as a Drawable.
 */
package com.bilibili.tv.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import app.nativelib.UpEnabledView;

/**
 * A cover picture that shows its "up" picture over itself while its card has focus.
 */
public class ScalableImageView extends ImageView implements UpEnabledView {
    private final UpDrawableHelper up = new UpDrawableHelper(this);

    public ScalableImageView(Context context) {
        this(context, null);
    }

    public ScalableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUpDrawable(int resId) {
        up.setDrawable(resId);
    }

    public void setUpDrawable(Drawable drawable) {
        // A null Drawable makes the helper draw nothing.
        up.setDrawable(drawable);
    }

    @Override
    public void setUpEnabled(boolean enabled) {
        up.setEnabled(enabled);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawn after the image, so the picture covers the whole view, padding included.
        up.draw(canvas);
    }
}
