/*
 * Shows video through a GL-backed texture view and shares its SurfaceTexture with a media player
 * and with a bound IVideoViewProxy. SurfaceCallback, the renderer listener, picks up the texture
 * when the GL surface is created or resized, and GLHandler passes the event on to the proxy.
 * onBindProxy must come before initVideoView, which installs that listener. onBindDisplayTarget
 * then attaches a player, and SurfaceCallback's ownership flag records whether the view or the
 * player currently holds the texture. Detach flags set in onDetachedFromWindow decide how a
 * texture that a player gives back is freed.
 */
package tv.danmaku.videoplayer.core.videoview;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.View;

import app.nativelib.GLTextureView;
import app.nativelib.RendererListener;

import java.lang.ref.WeakReference;

import tv.danmaku.android.log.BLog;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.ISurfaceTextureHolder;
import tv.danmaku.ijk.media.player.ISurfaceTextureHost;

@TargetApi(16)
public class GLVideoView extends GLTextureView implements IVideoViewController {
    /**
     * Passed with every proxy callback, so the proxy knows that the target object is this view's
     * SurfaceTexture.
     */
    private final int TARGET_TYPE = IVideoViewProxy.DISPLAY_TARGET_SURFACE_GL;

    /**
     * The texture in use. It is set by the renderer on create or resize, or adopted from a player
     * in onBindDisplayTarget, and it is cleared by onReleaseSurface.
     */
    private SurfaceTexture                 mSurfaceTexture;
    private SurfaceCallback                mSTCallback = new SurfaceCallback();
    private IVideoViewProxy mProxy;
    /**
     * Surface wrapped around the texture for players that are not ISurfaceTextureHolder. It is
     * kept so that a later bind can release it.
     */
    private Surface                        mSurface;

    /**
     * Moves surface events from the renderer callback onto the thread that constructed the view,
     * because the handler is built without an explicit Looper. The weak reference lets a dropped
     * view be collected while messages are still queued, and those messages are then ignored.
     */
    static class GLHandler extends Handler {
        public static final int SURFACE_CREATED= 0;
        public static final int SURFACE_SIZE_CHANGE = 1;
        WeakReference<GLVideoView> mWr;

        GLHandler(GLVideoView glVideoView) {
            mWr = new WeakReference<>(glVideoView);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mWr.get() == null)
                return;
            switch (msg.what) {
                case SURFACE_CREATED:
                    // Both checks are needed: the proxy may not be bound yet, and onReleaseSurface
                    // may clear the texture between posting and handling.
                    if (mWr.get().mProxy != null && mWr.get().mSurfaceTexture != null)
                        mWr.get().mProxy.onDisplayTargetAvailable(mWr.get().TARGET_TYPE, mWr.get().mSurfaceTexture);
                    break;
                case SURFACE_SIZE_CHANGE:
                    if (mWr.get().mProxy != null && mWr.get().mSurfaceTexture != null)
                        mWr.get().mProxy.onDisplayTargetSizeChanged(mWr.get().TARGET_TYPE, mWr.get().mSurfaceTexture, msg.arg1, msg.arg2);
                    break;
                default:
                    super.handleMessage(msg);
            }
        }
    }

    private GLHandler  mHandler = new GLHandler(this);

    public GLVideoView(Context context) {
        super(context);
    }

    public GLVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    private static final String TAG = "GLTextureVideo";

    @Override
    public String getName() {
        return "GLVideoView";
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onBindProxy(IVideoViewProxy proxy) {
        mProxy = proxy;
    }

    @Override
    public void onSetKeepScreenOn(boolean enable) {
        super.setKeepScreenOn(enable);
        getRootView().setKeepScreenOn(enable);
    }

    @Override
    public void onResetSurfaceHolderType(int type) {


    }

    @Override
    public void onChangeSurfaceSize(int width, int height) {


    }


    @Override
    public void onReleaseSurface(IMediaPlayer mp) {
        // Only forgets the texture and removes the player's display. The texture itself is not
        // released here.
        mSurfaceTexture = null;
        if (mp != null)
            mp.setDisplay(null);
    }

    @Override
    public void onSetSurfaceFormat(int frameFormat) {

    }

    @Override
    public boolean isAllowCustomSurfaceFormat() {
        return false;
    }

    @Override
    public void onChangeLayoutSize(int videoWidth, int videoHeight) {
        // The aspect is width over height, so a 1920x1080 video gives about 1.78.
        setSpecifyAspect((float)videoWidth / videoHeight);

    }

    @Override
    public void initVideoView() {
        // initVideoView reports back to the proxy at its end, so a proxy must already be bound
        // through onBindProxy.
        if (mProxy == null)
            throw new IllegalStateException("Proxy must be bind first!");
        setKeepScreenOn(true);
        setFocusable(true);
        // Installing SurfaceCallback starts the texture and size reports. unInitVideoView removes
        // it again.
        setOnRendererListener(mSTCallback);
        setFocusableInTouchMode(true);
        requestFocus();
        mProxy.onInitVideoView();


    }


    @Override
    public void unInitVideoView() {
        setKeepScreenOn(false);
        setFocusable(false);
        setOnRendererListener(null);
        setFocusableInTouchMode(false);

    }

    @Override
    public void onBindDisplayTarget(IMediaPlayer mp) throws IllegalStateException {
        if (mp == null )
            return;
        // True while the view, not a player, holds the texture. The first bind sees the initial
        // value true.
        final boolean ownSurfaceTexture = mSTCallback.getOwnSurfaceTexture();
        SurfaceTexture savedSurfaceTexture = null;
        ISurfaceTextureHolder stHolder = null;
        if (mp instanceof ISurfaceTextureHolder) {
            stHolder = (ISurfaceTextureHolder) mp;
            savedSurfaceTexture = stHolder.getSurfaceTexture();
        }
        // A view that has already handed its texture to a player cannot serve a player that brings
        // no texture of its own.
        if (!ownSurfaceTexture && savedSurfaceTexture == null) {
            BLog.e(TAG, "should create new TextureView for new TextureMediaPlayer");
            throw new IllegalStateException("TextureVideoView: should create new TextureView for new TextureMediaPlayer 1");
        }
        if (savedSurfaceTexture != null) {
            // The player already holds the texture this view shows, so nothing changes.
            if (mSurfaceTexture == savedSurfaceTexture) {
                BLog.d(TAG, "run into mSurfaceTexture == savedSurfaceTexture, should create new TextureView for new TextureMediaPlayer?");
            } else {
                // The view still owns a texture of its own, so it cannot switch to the player's
                // texture.
                if (mSurfaceTexture != null && ownSurfaceTexture) {
                    BLog.e(TAG, "should create new TextureView for old TextureMediaPlayer");
                    throw new IllegalStateException("TextureVideoView: should create new TextureView for old TextureMediaPlayer");
                } else {
                    // Otherwise the view adopts the player's texture and gives up ownership.
                    // SurfaceCallback is registered so that the player's release requests go
                    // through releaseSurfaceTexture.
                    mSurfaceTexture = savedSurfaceTexture;
                    stHolder.setSurfaceTextureHost(mSTCallback);
                    BLog.d(TAG, "use same surfacetexture!");
                    mSTCallback.setOwnSurfaceTexture(false);
                }
            }
        } else if (stHolder != null) {
            // A texture-holding player with no texture gets the view's texture, and the view hands
            // over ownership. If the renderer has not created a texture yet, nothing is bound.
            if (ownSurfaceTexture) {
                if (mSurfaceTexture != null) {
                    stHolder.setSurfaceTexture(mSurfaceTexture);
                    stHolder.setSurfaceTextureHost(mSTCallback);
                    BLog.d(TAG, "ownSurfaceTexture = true, stHolder.setSurfaceTexture again");
                    mSTCallback.setOwnSurfaceTexture(false);
                }
            } else {
                BLog.d(TAG, "should create new TextureView for new TextureMediaPlayer");
                throw new IllegalStateException("TextureVideoView: should create new TextureView for new TextureMediaPlayer 2");
            }
        } else if (ownSurfaceTexture) {
            // Until the renderer has created the texture, this bind leaves the player without a
            // Surface.
            if (mSurfaceTexture != null) {
                // A plain player only gets a Surface over the texture, and ownership stays with
                // the view. The Surface of an earlier bind is released.
                if (mSurface != null) mSurface.release();
                mp.setSurface(mSurface = new Surface(mSurfaceTexture));
            }
        } else {
            BLog.d(TAG, "should create new TextureView for MediaPlayer");
            throw new IllegalStateException("TextureVideoView: should create new TextureView for MediaPlayer");
        }
    }

    /**
     * Listens to the GL renderer and, as ISurfaceTextureHost, to players that hold the texture.
     * Its ownership flag starts as true and is cleared when a player takes the texture. The two
     * detach flags only ever change from false to true.
     */
    class SurfaceCallback implements RendererListener, ISurfaceTextureHost {
        private boolean mWillDetachFromWindow = false;
        private boolean mDidDetachFromWindow = false;
        private boolean mOwnSurfaceTexture = true;

        public void setOwnSurfaceTexture(boolean ownSurfaceTexture) {
            mOwnSurfaceTexture = ownSurfaceTexture;
        }

        public boolean getOwnSurfaceTexture() {
            return mOwnSurfaceTexture;
        }

        @Override
        public void onSurfaceCreated() {
            // Each creation is posted through the handler rather than reported directly, so the
            // proxy is called on the handler's thread.
            mSurfaceTexture = getVideoSurfaceTexture();
            mHandler.sendEmptyMessage(GLHandler.SURFACE_CREATED);
        }

        @Override
        public void onSurfaceChanged(int width, int height) {
            // Refreshes the texture in case the renderer has swapped it. Width and height travel
            // in arg1 and arg2, which GLHandler passes on to the proxy.
            if (mSurfaceTexture != getVideoSurfaceTexture()) {
                mSurfaceTexture = getVideoSurfaceTexture();
            }
            Message msg = new Message();
            msg.what = GLHandler.SURFACE_SIZE_CHANGE;
            msg.arg1 = width;
            msg.arg2 = height;
            mHandler.sendMessage(msg);
        }

        @Override
        public boolean onSurfaceDestroyed() {
            // initVideoView requires a bound proxy before it installs this listener, so mProxy is
            // set here. The returned flag tells the renderer whether the view still owns the
            // texture.
            mProxy.onDisplayTargetDestroyed(TARGET_TYPE, mSurfaceTexture);
            return mOwnSurfaceTexture;
        }

        /**
         * Decides who frees a texture that a player gives back, based on window state and
         * ownership. Any non-null texture other than the current one is released at once. For the
         * current texture, once the view has detached, a texture it no longer owns is passed to
         * release(). Before that point, ownership returns to the view instead, and an owned
         * texture is left alone in every state. For example, a player that returns the adopted
         * texture while the view is attached only sets the flag back to true.
         */
        @Override
        public void releaseSurfaceTexture(SurfaceTexture surfaceTexture) {
            if (surfaceTexture == null) {
                BLog.d(TAG, "releaseSurfaceTexture: null");
            } else if (mDidDetachFromWindow) {
                if(surfaceTexture != mSurfaceTexture) {
                    BLog.d(TAG, "releaseSurfaceTexture: didDetachFromWindow(): release different SurfaceTexture");
                    surfaceTexture.release();
                } else if (!mOwnSurfaceTexture) {
                    BLog.d(TAG, "releaseSurfaceTexture: didDetachFromWindow(): release detached SurfaceTexture");
                    release();
                } else {
                    BLog.d(TAG, "releaseSurfaceTexture: didDetachFromWindow(): already released by TextureView");
                }
            } else if (mWillDetachFromWindow) {
                if (surfaceTexture != mSurfaceTexture) {
                    BLog.d(TAG, "releaseSurfaceTexture: willDetachFromWindow(): release different SurfaceTexture");
                    surfaceTexture.release();
                } else if (!mOwnSurfaceTexture) {
                    BLog.d(TAG, "releaseSurfaceTexture: willDetachFromWindow(): re-attach SurfaceTexture to TextureView");
                    setOwnSurfaceTexture(true);
                } else {
                    BLog.d(TAG, "releaseSurfaceTexture: willDetachFromWindow(): will released by TextureView");
                }
            } else if (surfaceTexture != mSurfaceTexture) {
                BLog.d(TAG, "releaseSurfaceTexture: alive: release different SurfaceTexture");
                surfaceTexture.release();
            } else if (!mOwnSurfaceTexture) {
                BLog.d(TAG, "releaseSurfaceTexture: alive: re-attach SurfaceTexture to TextureView");
                setOwnSurfaceTexture(true);
            } else {
                BLog.d(TAG, "releaseSurfaceTexture: alive: will released by TextureView");
            }
        }

        public void willDetachFromWindow() {
            mWillDetachFromWindow = true;
        }

        public void didDetachFromWindow() {
            mDidDetachFromWindow = true;
        }

    }

    /**
     * The flags are set before and after the superclass teardown. A release that arrives during
     * teardown sees the will-detach state, and one that arrives later sees the did-detach state.
     * An exception from the superclass is swallowed, so the did-detach flag is still set.
     */
    @Override
    protected void onDetachedFromWindow() {
        mSTCallback.willDetachFromWindow();
        try{
            super.onDetachedFromWindow();
        }catch (Exception e){
        }

        mSTCallback.didDetachFromWindow();
    }


}
