/*
 * Always answers false, so pages that use this default keep the system bars.
 */
package app.nativelib;

/**
 * The default of PageContract.isImmersive: screens keep the system bars.
 */
public final class ImmersiveUtils {
    private ImmersiveUtils() {
    }

    public static boolean isImmersive(PageContract page) {
        return false;
    }
}
