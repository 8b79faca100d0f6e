/*
 * Base page of a side screen. canMoveRight answers true here, and pages that may have nothing to
 * focus override it.
 */
package app.nativelib;

import android.support.v4.app.Fragment;

/**
 * The page of a side screen. The view holding its items is tagged SIDE_TAG, so the screen knows
 * when focus leaves the page to the left.
 */
public class SideFragment extends Fragment {
    public static final String SIDE_TAG = "side_page";

    /** Whether focus can move from the titles into this page (it has something to focus). */
    public boolean canMoveRight() {
        return true;
    }
}
