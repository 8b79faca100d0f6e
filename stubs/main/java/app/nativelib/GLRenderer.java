// Stand-in for the maker's GL video renderer (EGL/GLES drawing, not rebuilt): it keeps the view's settings and hands
// out the SurfaceTexture a player renders into, telling the view when it is made, resized and has a new frame.
package app.nativelib;

import android.graphics.SurfaceTexture;

public class GLRenderer {
    private RenderCallback mRenderCallback;
    private SurfaceTexture mVideoSurfaceTexture;
    private int mVideoWidth;
    private int mVideoHeight;
    private int mRenderType;
    private float mSpecifyAspect;
    private boolean mTouchEnabled;
    private boolean mGyroEnabled;

    /** What the renderer tells its view. */
    public interface RenderCallback extends RendererListener {
        void notifyRender();
    }

    public GLRenderer(GLTextureView view) {
    }

    public void setRenderCallback(RenderCallback callback) {
        mRenderCallback = callback;
    }

    /** The view's surface is ready: the video texture is made, each new frame asks for a render. */
    void onSurfaceCreated() {
        if (mVideoSurfaceTexture == null) {
            mVideoSurfaceTexture = new SurfaceTexture(0);
            mVideoSurfaceTexture.setOnFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener() {
                @Override
                public void onFrameAvailable(SurfaceTexture surfaceTexture) {
                    mRenderCallback.notifyRender();
                }
            });
        }
        mRenderCallback.onSurfaceCreated();
    }

    void onSurfaceChanged(int width, int height) {
        mRenderCallback.onSurfaceChanged(width, height);
    }

    public SurfaceTexture getVideoSurfaceTexture() {
        return mVideoSurfaceTexture;
    }

    public void setVideoSize(int width, int height) {
        mVideoWidth = width;
        mVideoHeight = height;
    }

    public int getVideoWidth() {
        return mVideoWidth;
    }

    public int getVideoHeight() {
        return mVideoHeight;
    }

    public void setRenderType(int renderType) {
        mRenderType = renderType;
    }

    public void setSpecifyAspect(float aspect) {
        mSpecifyAspect = aspect;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public boolean isTouchEnabled() {
        return mTouchEnabled;
    }

    public void setGyroEnabled(boolean enabled) {
        mGyroEnabled = enabled;
    }

    public boolean isGyroEnabled() {
        return mGyroEnabled;
    }

    /** Nothing is drawn, so there is no scene to turn by touch. */
    public boolean canHandleTouch() {
        return false;
    }
}
