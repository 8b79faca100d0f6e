package app.nativelib;

import android.view.View;

/**
 * The focus effect of cards: the focused one grows a little and comes to the front.
 */
public final class FocusUtils {
    /**
     * A focused card is drawn at 110% of its size; losing focus scales it back to 100%.
     */
    private static final float FOCUSED_SCALE = 1.1f;

    private FocusUtils() {
    }

    /**
     * Focus enlarges a card and brings it to the front in one 150 ms animation; losing focus
     * shrinks it back.
     */
    public static void onFocusChanged(View view, boolean hasFocus) {
        float scale = hasFocus ? FOCUSED_SCALE : 1f;
        if (hasFocus) {
            // Brought to the front first, so the enlarged card is drawn over its neighbours
            // instead of under them.
            view.bringToFront();
        }
        view.animate().scaleX(scale).scaleY(scale).setDuration(150).start();
    }
}
