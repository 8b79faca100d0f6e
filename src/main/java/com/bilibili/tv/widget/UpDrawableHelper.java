/*
 * Holds one overlay picture and an on/off switch for the view it was created with. The owning view
 * calls draw at the end of its own drawing.
 */
package com.bilibili.tv.widget;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * The "up" picture of the Draw widgets: drawn over the whole view while up is enabled.
 */
final class UpDrawableHelper {
    private final View view;
    private Drawable drawable;
    private boolean enabled;

    UpDrawableHelper(View view) {
        this.view = view;
    }

    void setDrawable(Drawable drawable) {
        this.drawable = drawable;
        // Each change invalidates the view, so the next frame shows or drops the picture.
        view.invalidate();
    }

    void setDrawable(int resId) {
        setDrawable(view.getResources().getDrawable(resId));
    }

    void setEnabled(boolean enabled) {
        this.enabled = enabled;
        view.invalidate();
    }

    void draw(Canvas canvas) {
        if (enabled && drawable != null) {
            // Bounds are set on every draw, so a resized view still gets a full-size picture.
            drawable.setBounds(0, 0, view.getWidth(), view.getHeight());
            drawable.draw(canvas);
        }
    }
}
