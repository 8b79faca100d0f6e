/*
 * Callbacks the GL view sends to its owner when its drawing surface is created, resized or
 * destroyed.
 */
package app.nativelib;

/**
 * The GL view's surface events, as its owner sees them. onSurfaceDestroyed answers whether the
 * view may free its SurfaceTexture.
 */
public interface RendererListener {
    void onSurfaceCreated();

    void onSurfaceChanged(int width, int height);

    boolean onSurfaceDestroyed();
}
