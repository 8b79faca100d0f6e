/*
 * Implemented by screens that can reload their content after a failed load.
 */
package app.nativelib;

/**
 * A screen that may load again after a failure.
 */
public interface ReloadPage {
    boolean isReloadEnabled();
}
