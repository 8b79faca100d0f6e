/*
 * Lets focus listeners switch a view's up picture on and off.
 */
package app.nativelib;

/**
 * A view that draws its "up" picture over itself while up is enabled (when focused).
 */
public interface UpEnabledView {
    void setUpEnabled(boolean enabled);
}
