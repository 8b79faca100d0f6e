/*
 * Draws a GLRenderer's output into this TextureView on a separate GLThread that is bound to the
 * view's SurfaceTexture. The view listens to its own texture lifecycle: a new texture starts the
 * thread, or points an existing thread at it, and then runs create, resize and a blocking redraw
 * in that order. Runnables queued before any thread exists are cached and replayed once one
 * starts. Filter and split-screen changes go straight to static native calls and only ask for a
 * redraw. Renderer callbacks are passed on to an optional RendererListener, whose answer decides
 * whether the texture is released when destroyed.
 */
package app.nativelib;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.TextureView;

import com.bilibili.glrenderer.GLNative;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGLContext;

@TargetApi(16)
public class GLTextureView extends TextureView implements TextureView.SurfaceTextureListener, GLRenderer
        .RenderCallback, RendererListener {
    /**
     * setRenderMode accepts only these two values and ignores any other.
     */
    public static final int RENDERMODE_WHEN_DIRTY = 0;
    public static final int RENDERMODE_CONTINUOUSLY = 1;

    public static int GL_RENDER_TYPE_PLANE = 0;
    public static int GL_RENDER_TYPE_SPHERE_360 = 1;

    /**
     * Motion types are bit flags and may be combined, so 3 enables both touch and gyro.
     */
    public static int GL_MOTION_TYPE_TOUCH = 1;
    public static int GL_MOTION_TYPE_GYRO = 1 << 1;

    public static int GL_FILTER_NO = 1;
    public static int GL_FILTER_COLOR = 2;
    public static int GL_FILTER_BILATERAL = 3;
    public static int GL_FILTER_SPLINE36 = 4;
    public static int GL_FILTER_FXAA = 5;
    public static int GL_FILTER_4XHQ = 6;
    public static int GL_FILTER_5XBR = 7;

    public static int GL_FILTER_CANNY = 13;
    public static int GL_FILTER_DENOISING = 14;
    public static int GL_FILTER_SKETCH = 15;
    public static int GL_FILTER_CARTOON = 16;
    public static int GL_FILTER_SKETCH_OPTIMIZE = 17;

    private GLRenderer mGLRenderer;
    protected GLThread mGLThread;
    /**
     * Runnables queued while no thread exists, kept in arrival order; createGLThread replays and
     * clears them.
     */
    private List<Runnable> cacheEvents = new ArrayList<>();
    /**
     * Set only by release() and cleared by the next size change, which may use it to start a new
     * thread.
     */
    private boolean mDetached = false;
    private int mRenderMode = RENDERMODE_WHEN_DIRTY;
    private final String TAG = "GLTexture-View";
    private RendererListener mRendererListener;
    /**
     * Texture the thread currently draws into. It is compared in onSurfaceTextureAvailable to skip
     * a texture already in use, and reattached in onAttachedToWindow.
     */
    private SurfaceTexture mSurfaceTexture;
    /**
     * Refreshed from the renderer each time it reports surface creation.
     */
    private SurfaceTexture mVideoSurfaceTexture;
    private TouchHelper mTouchHelper;

    public GLTextureView(Context context) {
        super(context);
        initView(context);
    }

    public GLTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public GLTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The renderer reports back to this view through RenderCallback, and the touch helper drives
     * the same renderer instance.
     */
    protected void initView(Context context) {
        mGLRenderer = new GLRenderer(this);
        mGLRenderer.setRenderCallback(this);
        super.setSurfaceTextureListener(this);
        mTouchHelper = new TouchHelper(context, mGLRenderer);
    }

    @Deprecated
    public void getBitmap(BitmapCallback bitmapCallback) {
        // Runs the callback at once on the calling thread, passing the current frame from
        // TextureView.getBitmap().
        bitmapCallback.onBitmapAvailable(getBitmap());
    }

    /**
     * The order matters: create, then size, then a render the caller waits for. surfaceCreated has
     * no null check, so this must only run once mGLThread exists.
     */
    private void freshSurface(int width, int height) {
        surfaceCreated();
        surfaceChanged(width, height);
        surfaceRedrawNeeded();
    }


    /**
     * Posts a second render 30 ms later on the view's handler. It is skipped when the view has no
     * handler, for example before it is attached.
     */
    private void requestRenderLater() {
        if (getHandler() == null) return;
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                GLTextureView.this.requestRender();
            }
        }, 30);
    }


    /**
     * The thread is started before freshSurface, and cached events are queued only after the
     * create, resize and redraw requests. The touch helper is rebuilt here because destroy and
     * release() set it to null.
     */
    protected void createGLThread(SurfaceTexture surfaceTexture) {
        Log.d(TAG, "createGLThread");
        mGLThread = new GLThread(mGLRenderer, getRenderMode(), surfaceTexture);
        mGLThread.setEnabled(true);
        mGLThread.start();
        if (mTouchHelper == null) mTouchHelper = new TouchHelper(getContext(), mGLRenderer);
        freshSurface(getWidth(), getHeight());
        for (Runnable event : cacheEvents) {
            mGLThread.queueEvent(event);
        }
        cacheEvents.clear();
    }

    /**
     * Events that arrive before the thread exists wait in cacheEvents and keep their order.
     */
    public void queueEvent(Runnable r) {
        if (mGLThread == null) {
            cacheEvents.add(r);
        } else {
            mGLThread.queueEvent(r);
        }
    }

    /**
     * Filter state lives on the native side, so it persists across thread restarts. requestRender
     * does nothing while no thread exists.
     */
    public void useFilter(int filterType) {
        GLNative.nativeUseFilter(filterType);
        requestRender();
        requestRenderLater();
    }

    public void disuseFilter(int filterType) {
        GLNative.nativeDisuseFilter(filterType);
        requestRender();
    }

    public void disuseAllFilter() {
        GLNative.nativeDisuseAllFilter();
        requestRender();
    }

    /**
     * Pause and resume are passed on only to a running thread; they are not cached like queued
     * events.
     */
    public void onResume() {
        if (mGLThread != null)
            mGLThread.onResume();
    }

    public void onPause() {
        if (mGLThread != null)
            mGLThread.onPause();
    }

    public void onChangeVideoSize(int videoWidth, int videoHeight) {
        mGLRenderer.setVideoSize(videoWidth, videoHeight);
    }

    public void setRenderType(int renderType) {
        mGLRenderer.setRenderType(renderType);
        requestRender();
    }

    public void setSpecifyAspect(float aspect) {
        mGLRenderer.setSpecifyAspect(aspect);
    }

    public void setFilterParams(int type, float arg0, float arg1, float arg2) {
        GLNative.nativeSetFilterParams(type, arg0, arg1, arg2);
        requestRender();
    }

    public void useFilterWithParams(int type, float arg0, float arg1, float arg2) {
        GLNative.nativeUseFilterWithParams(type, arg0, arg1, arg2);
        requestRender();
        requestRenderLater();
    }

    public void enableSplitScreen(boolean enable) {
        GLNative.nativeEnableSplitScreen(enable);
        requestRender();
    }

    /**
     * Each flag is tested on its own. For type 2, 2&1 is 0 so touch goes off, and 2&2 is 2 so gyro
     * goes on.
     */
    public void setMotionType(int type) {
        mGLRenderer.setTouchEnabled((type & GL_MOTION_TYPE_TOUCH) == GL_MOTION_TYPE_TOUCH);
        mGLRenderer.setGyroEnabled((type & GL_MOTION_TYPE_GYRO) == GL_MOTION_TYPE_GYRO);
        requestRender();
    }

    /**
     * The inverse of setMotionType: with both enabled this returns 1|2 = 3.
     */
    public int getMotionType() {
        return (mGLRenderer.isTouchEnabled() ? GL_MOTION_TYPE_TOUCH : 0) | (mGLRenderer.isGyroEnabled() ? GL_MOTION_TYPE_GYRO : 0);
    }

    public int getVideoHeight() {
        return mGLRenderer.getVideoHeight();
    }

    public SurfaceTexture getVideoSurfaceTexture() {
        return mVideoSurfaceTexture;
    }

    public int getVideoWidth() {
        return mGLRenderer.getVideoWidth();
    }

    public EGLContext getCurrentEglContext() {
        // Null before the first thread starts and after release or destroy.
        return mGLThread == null ? null : mGLThread.getEglContext();
    }

    @Override
    protected void onAttachedToWindow() {
        // Reattaches a texture that was kept because the destroy callback returned false. The
        // field is then read back from the view.
        if (mSurfaceTexture != null) {
            setSurfaceTexture(mSurfaceTexture);
            mSurfaceTexture = getSurfaceTexture();
        }
        super.onAttachedToWindow();
        Log.d(TAG, "onAttachedToWindow reattach =" + mDetached + " SurfaceTexture:" + mSurfaceTexture);
    }

    @Override
    protected void onDetachedFromWindow() {
        Log.d(TAG, "onDetachedFromWindow");
        super.onDetachedFromWindow();
    }

    //=============SurfaceTextureListener START==========================================
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        Log.d(TAG, "onSurfaceTextureAvailable surface:" + surface);
        // A texture this view already holds is ignored, so it never starts a second thread or
        // refreshes the surface twice.
        if (surface == mSurfaceTexture) {
            Log.d(TAG, "onSurfaceTextureAvailable surface = mSurfaceTexture");
            return;
        }
        mSurfaceTexture = surface;
        // The first texture starts a thread. A later new texture moves the running thread onto it
        // and reruns the surface sequence with the new size.
        if (mGLThread == null) {
            createGLThread(mSurfaceTexture);
        } else {
            mGLThread.setSurfaceTexture(mSurfaceTexture);
            freshSurface(width, height);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        Log.d(TAG, "onSurfaceTextureSizeChanged: " + width + "*" + height + " surface:" + surface + " getSurfaceTexture:" + getSurfaceTexture());
        // mDetached is set only by release(). The next size change then builds a new thread on the
        // current texture, but only when a listener is set and no new texture has built one.
        if (mDetached && mRendererListener != null && mGLThread == null) {
            createGLThread(getSurfaceTexture());
        }
        // Cleared whether or not a thread was built, so only the first size change after release()
        // checks it.
        mDetached = false;
        surfaceChanged(width, height);
        surfaceRedrawNeeded();
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        Log.d(TAG, "onSurfaceTextureDestroyed");
        // Returning true lets TextureView release the SurfaceTexture. Returning false keeps it
        // alive so it can be reattached. Without a listener it is always released.
        boolean destroy = onSurfaceDestroyed();
        Log.d(TAG, "onSurfaceTextureDestroyed destroy:" + destroy);
        if (destroy) {
            // 释放render线程
            surfaceDestroyed();
            // 释放OnTouchListener在内的强引用
            mTouchHelper = null;
            // With this set to null, the next texture offered is no longer treated as a repeat and
            // gets a thread.
            mSurfaceTexture = null;
            mVideoSurfaceTexture = null;
        }
        return destroy;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    //============SurfaceTextureListener END===========================================
    protected void surfaceCreated() {
        // Dereferences the thread without a check; callers reach this only after createGLThread
        // has set it.
        mGLThread.surfaceCreated();
    }

    protected void surfaceChanged(int w, int h) {
        if (mGLThread != null)
            mGLThread.onWindowResize(w, h);
    }

    /**
     * The surface is destroyed before the exit request. Clearing the field makes later render
     * calls do nothing and sends queueEvent back to caching.
     */
    protected void surfaceDestroyed() {
        if (mGLThread == null) return;
        mGLThread.surfaceDestroyed();
        mGLThread.requestExit();
        mGLThread = null;
    }

    protected void surfaceRedrawNeeded() {
        if (mGLThread != null) {
            // Blocks the caller until the thread has rendered a frame.
            mGLThread.requestRenderAndWait();
        }
    }

    public void requestRender() {
        if (mGLThread != null)
            mGLThread.requestRender();
    }

    public void requestRenderAndWait() {
        if (mGLThread != null)
            mGLThread.requestRenderAndWait();
    }


    protected int getRenderMode() {
        return mRenderMode;
    }

    /**
     * The stored mode is also used for threads created later by createGLThread.
     */
    public void setRenderMode(int renderMode) {
        if ((RENDERMODE_WHEN_DIRTY != renderMode) && (RENDERMODE_CONTINUOUSLY != renderMode)) {
            Log.d(TAG, "use RENDERMODE_WHEN_DIRTY or RENDERMODE_CONTINUOUSLY");
            return;
        }
        if (mRenderMode == renderMode) {
            return;
        }
        mRenderMode = renderMode;
        if (mGLThread != null) {
            mGLThread.setRenderMode(renderMode);
        }
    }

    // 提供回调函数包括底层对象的构造和销毁
    public void setOnRendererListener(RendererListener rendererListener) {
        mRendererListener = rendererListener;
    }

    /**
     * After this, mDetached makes the next size change start a fresh thread (a new texture also
     * starts one), and queued events wait for it.
     */
    public void release() {
        // Asks the thread to exit without first destroying its surface, then releases the texture
        // itself rather than leaving that to TextureView.
        if (mGLThread != null)
            mGLThread.requestExit();
        mGLThread = null;
        if (mSurfaceTexture != null) {
            mSurfaceTexture.release();
            mSurfaceTexture = null;
        }
        mDetached = true;
        mTouchHelper = null;
    }

    @Override
    public void onSurfaceCreated() {
        // The video texture is read before the listener is told, so the listener sees the new
        // value through getVideoSurfaceTexture.
        mVideoSurfaceTexture = mGLRenderer.getVideoSurfaceTexture();
        if (mRendererListener != null) {
            mRendererListener.onSurfaceCreated();
        }
    }

    @Override
    public void onSurfaceChanged(int width, int height) {
        if (mRendererListener != null)
            mRendererListener.onSurfaceChanged(width, height);
    }

    @Override
    public boolean onSurfaceDestroyed() {
        if (mRendererListener != null) {
            return mRendererListener.onSurfaceDestroyed();
        }
        // With no listener, the default answer is true, which releases the texture.
        return true;
    }

    /**
     * The renderer asks for a frame. This has the same effect as requestRender.
     */
    @Override
    public void notifyRender() {
        if (mGLThread != null) {
            mGLThread.requestRender();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touch is consumed only when the renderer allows it and a helper exists. After destroy or
        // release() this returns false until createGLThread rebuilds the helper.
        if (mGLRenderer.canHandleTouch() && mTouchHelper != null)
            return mTouchHelper.onTouchEvent(event);
        return false;
    }

}
