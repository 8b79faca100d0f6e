/*
 * Backs SidePage's default. The page argument is ignored, so every page answers true.
 */
package app.nativelib;

/**
 * The default of SidePage.isSideEnabled: the side is on.
 */
public final class SideHelper {
    private SideHelper() {
    }

    public static boolean isSideEnabled(SidePage page) {
        return true;
    }
}
