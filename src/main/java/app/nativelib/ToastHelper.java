/*
 * Thin wrappers that build a Toast and show it at once. Toast needs a thread with a Looper,
 * normally the main thread.
 */
package app.nativelib;

import android.content.Context;
import android.widget.Toast;

/**
 * Short and long toasts.
 */
public final class ToastHelper {
    private ToastHelper() {
    }

    public static void showToastShort(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Resolves the resource to text first, then reuses the String overload.
     */
    public static void showToastShort(Context context, int resId) {
        showToastShort(context, context.getString(resId));
    }

    public static void showToastLong(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }
}
