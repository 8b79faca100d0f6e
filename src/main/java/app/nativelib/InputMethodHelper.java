package app.nativelib;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows and hides the on-screen keyboard (the input method) for a view.
 */
public final class InputMethodHelper {
    private InputMethodHelper() {
    }

    /**
     * Does nothing when the service is missing or the view is null. The flags go unchanged to
     * InputMethodManager.showSoftInput.
     */
    public static void showSoftInput(Context context, View view, int flags) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.showSoftInput(view, flags);
        }
    }

    /** The view may be null: then there is nothing to hide the keyboard from. */
    public static void hideSoftInput(Context context, View view, int flags) {
        // Hides the keyboard through the view's window token rather than the view, so any view of
        // the same window works.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), flags);
        }
    }
}
