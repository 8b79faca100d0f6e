/*
 * The default answer for ReloadPage.isReloadEnabled: always true.
 */
package app.nativelib;

/**
 * The default of ReloadPage.isReloadEnabled: reloading is allowed.
 */
public final class ReloadHelper {
    private ReloadHelper() {
    }

    public static boolean isReloadEnabled(ReloadPage page) {
        return true;
    }
}
