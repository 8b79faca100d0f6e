/*
 * Supplies one shared ActionMode.Callback that turns down every action mode: because
 * onCreateActionMode returns false, Android cancels the mode, so a field given this callback never
 * shows its selection menu.
 */
package app.nativelib;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Action-mode callbacks for text fields.
 */
public final class ActionModeCallbacks {
    /**
     * One stateless instance, shared by every text field that asks for it.
     */
    private static final ActionMode.Callback NONE = new ActionMode.Callback() {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            return false;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
        }
    };

    private ActionModeCallbacks() {
    }

    /** Refuses the text-selection menu (cut, copy, paste). */
    public static ActionMode.Callback get() {
        return NONE;
    }
}
