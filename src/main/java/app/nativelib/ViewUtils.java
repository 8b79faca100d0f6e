/*
 * Wraps View.isAttachedToWindow, which is true only while the view sits in a window.
 */
package app.nativelib;

import android.view.View;

/**
 * View helpers.
 */
public final class ViewUtils {
    private ViewUtils() {
    }

    public static boolean isAttached(View view) {
        return view.isAttachedToWindow();
    }
}
