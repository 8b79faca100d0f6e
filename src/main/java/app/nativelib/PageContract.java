/*
 * Screens implement this to give their page name, initial state bundle and full-screen choice.
 */
package app.nativelib;

import android.os.Bundle;

/**
 * A screen that reports its page view and says whether it runs full-screen.
 */
public interface PageContract {
    String getPageName();

    Bundle getInitialState();

    boolean isImmersive();
}
