// Stand-in for the maker's GL render thread (EGL context and render loop, not rebuilt): surface events go straight to
// the renderer, queued work runs at once, and there is no EGL context.
package app.nativelib;

import android.graphics.SurfaceTexture;

import javax.microedition.khronos.egl.EGLContext;

public class GLThread extends Thread {
    private final GLRenderer mRenderer;

    public GLThread(GLRenderer renderer, int renderMode, SurfaceTexture surfaceTexture) {
        super("GLThread");
        mRenderer = renderer;
    }

    public void setEnabled(boolean enabled) {
    }

    public void setSurfaceTexture(SurfaceTexture surfaceTexture) {
    }

    public void surfaceCreated() {
        mRenderer.onSurfaceCreated();
    }

    public void onWindowResize(int width, int height) {
        mRenderer.onSurfaceChanged(width, height);
    }

    public void surfaceDestroyed() {
    }

    public void queueEvent(Runnable r) {
        r.run();
    }

    public EGLContext getEglContext() {
        return null;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void requestExit() {
    }

    public void requestRender() {
    }

    /** Returns at once: the view calls it on the UI thread. */
    public void requestRenderAndWait() {
    }

    public void setRenderMode(int renderMode) {
    }
}
