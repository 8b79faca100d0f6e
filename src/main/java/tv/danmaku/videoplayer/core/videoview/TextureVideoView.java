/*
 * Provides a TextureView that serves as a video player's display target and can hand its
 * SurfaceTexture to a player or take one over from it. onBindProxy must run before initVideoView.
 * initVideoView installs the inner listener, which records the texture the view creates and
 * forwards its availability, size changes and destruction to the proxy. onBindDisplayTarget
 * connects a player to the texture in one of three ways, and a shared ownership flag in the
 * listener decides who releases that texture. Measuring is delegated to the proxy through a reused
 * Rect.
 */
package tv.danmaku.videoplayer.core.videoview;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.view.TextureView.SurfaceTextureListener;
import android.view.View;
import android.view.ViewGroup;

import app.nativelib.ViewUtils;

import tv.danmaku.android.log.BLog;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.ISurfaceTextureHolder;
import tv.danmaku.ijk.media.player.ISurfaceTextureHost;

/**
 * TextureView.setSurfaceTexture, used when adopting a player's texture, only exists from API 16.
 */
@TargetApi(16)
public class TextureVideoView extends TextureView implements IVideoViewController {
    private static final String TAG = "TextureVideoView";
    private IVideoViewProxy mProxy;
    /**
     * The texture shown now: set when the view creates one, or taken from a player in case A, and
     * cleared by onReleaseSurface.
     */
    private SurfaceTexture mSurfaceTexture;
    /**
     * Created only in case C, and kept so that the next bind can release the old wrapper.
     */
    private Surface mSurface;
    private TextureViewListener mSTCallback = new TextureViewListener();
    /**
     * The last measure specs are kept so that onVisibilityChanged can measure again without a
     * layout pass.
     */
    private int mWidthMeasureSpec;
    private int mHeightMeasureSpec;
    /**
     * On entry to the proxy it holds the raw specs as right and bottom; the proxy may change them,
     * and whatever right and bottom hold afterwards becomes the measured size.
     */
    private Rect mMeasureRect;

    /**
     * Every callback to the proxy reports the display target as this type.
     */
    private static final int sTargetType = IVideoViewProxy.DISPLAY_TARGET_SURFACE_TEXTURE;

    public TextureVideoView(Context context) {
        super(context);
        mMeasureRect = new Rect();
    }

    @Override
    public String getName() {
        return "TextureRender";
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void initVideoView() {
        // onBindProxy must have run first, because the last step below calls the proxy.
        if (mProxy == null)
            throw new IllegalStateException("Proxy must be bind first!");
        this.setKeepScreenOn(true);
        // The texture fields stay empty until this listener is installed and the view creates its
        // texture.
        this.setSurfaceTextureListener(mSTCallback);
        this.setFocusable(true);
        this.setFocusableInTouchMode(true);
        this.requestFocus();
        mProxy.onInitVideoView();
    }

    @Override
    public boolean isAllowCustomSurfaceFormat() {
        return false;
    }

    @Override
    public void onBindDisplayTarget(IMediaPlayer mp) throws IllegalStateException {
        if (mp == null) return;
        SurfaceTexture savedSurfaceTexture = null;
        // True until the view lends its own texture to a player, after which TextureView must not
        // release it.
        boolean ownSurfaceTexture = mSTCallback.getOwnSurfaceTexture();
        ISurfaceTextureHolder surfaceTextureHolder = null;
        if (mp instanceof ISurfaceTextureHolder) {
            surfaceTextureHolder = (ISurfaceTextureHolder) mp;
            savedSurfaceTexture = surfaceTextureHolder.getSurfaceTexture();
        }

        // The view has already lent its texture away and this player has none to bring back, so
        // nothing could be shown.
        if (!ownSurfaceTexture && savedSurfaceTexture == null) {
            Log.e(TAG, "should create new TextureView for new TextureMediaPlayer");
            throw new IllegalStateException("TextureVideoView: should create new TextureView for new TextureMediaPlayer 1");
        }

        if (savedSurfaceTexture != null) {
            // CASE A: MEDIA PLAYER WITH A SAVED SURFACE TEXTURE
            // step 1: bind the saved surface texture to this view
            // step 2: bind surface texture host
            // step 3: change OWNER
            if (mSurfaceTexture == savedSurfaceTexture) {
                // run into mSurfaceTexture == savedSurfaceTexture
                Log.e(TAG, "run into mSurfaceTexture == savedSurfaceTexture, should create new TextureView for new TextureMediaPlayer?");
                // The same texture is already on screen, so nothing needs to be bound again.
                return;
            } else {
                // The view may adopt a player's texture only when it holds none, or when its own
                // texture is already on loan.
                if (mSurfaceTexture != null && ownSurfaceTexture) {
                    Log.e(TAG, "should create new TextureView for old TextureMediaPlayer");
                    throw new IllegalStateException("TextureVideoView: should create new TextureView for old TextureMediaPlayer");
                }
                mSurfaceTexture = savedSurfaceTexture;
                // The view now shows the player's texture instead of creating its own.
                setSurfaceTexture(mSurfaceTexture);
                // With the listener as host, the player later calls releaseSurfaceTexture, which
                // decides who frees the texture.
                surfaceTextureHolder.setSurfaceTextureHost(mSTCallback);
                // Ownership now lies with the player, so onSurfaceTextureDestroyed returns false
                // and TextureView keeps the texture alive.
                mSTCallback.setOwnSurfaceTexture(false);
            }
        } else if (surfaceTextureHolder != null) {
            // the media player support TEXTURE
            // CASE B: MEDIA PLAYER WITHOUT A SAVED SURFACE TEXTURE, BUT SUPPORT TEXTURE
            // step 1: bind old surface texture for media player
            // step 2: bind surface texture host
            // step 3: change OWNER
            if (ownSurfaceTexture == false) {
                Log.e(TAG, "should create new TextureView for new TextureMediaPlayer");
                // A texture-capable player can only take the view's own texture, and that texture
                // is already on loan.
                throw new IllegalStateException("TextureVideoView: should create new TextureView for new TextureMediaPlayer 2");
            }
            // If the view has not created its texture yet, the player is left without one for now.
            if (mSurfaceTexture != null) {
                surfaceTextureHolder.setSurfaceTexture(mSurfaceTexture);
                surfaceTextureHolder.setSurfaceTextureHost(mSTCallback);
                // The view's texture is now on loan, so TextureView must not free it when
                // destroyed.
                mSTCallback.setOwnSurfaceTexture(false);
            }
        } else {
            // the media player could't support TEXTURE
            // CASE C: MEDIA PLAYER WITHOUT A SAVED SURFACE TEXTURE, AND NOT SUPPORT TEXTURE
            // step 1: try bind old surface texture for media player
            if (ownSurfaceTexture == false) {
                Log.e(TAG, "should create new TextureView for MediaPlayer");
                // A plain player needs a Surface built on the view's own texture, which is already
                // lent out.
                throw new IllegalStateException("TextureVideoView: should create new TextureView for MediaPlayer");
            }
            if (mSurfaceTexture != null) {
                // Each call wraps the texture in a new Surface and releases the one before. The view
                // keeps ownership, because the player cannot hand it back.
                if (mSurface != null) mSurface.release();
                mp.setSurface(mSurface = new Surface(mSurfaceTexture));
            }
        }
    }

    @Override
    public void onBindProxy(IVideoViewProxy proxy) {
        mProxy = proxy;
    }

    @Override
    public void onChangeLayoutSize(int width, int height) {
        // Changes the existing params in place, then sets them again so that the new size triggers
        // a layout.
        ViewGroup.LayoutParams lp = this.getLayoutParams();
        lp.width = width;
        lp.height = height;
        this.setLayoutParams(lp);
    }

    @Override
    public void onChangeSurfaceSize(int width, int height) {
        // do nothing
    }

    @Override
    public void onChangeVideoSize(int width, int height) {
        // do nothing
    }

    @Override
    protected void onDetachedFromWindow() {
        // These flags bracket super.onDetachedFromWindow, so releaseSurfaceTexture can tell
        // whether TextureView has already freed an owned texture.
        mSTCallback.willDetachFromWindow();
        try {
            // Any exception here is swallowed, so didDetachFromWindow still records the detach.
            super.onDetachedFromWindow();
        } catch (Exception e) {
            // ignored
        }
        mSTCallback.didDetachFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mWidthMeasureSpec = widthMeasureSpec;
        mHeightMeasureSpec = heightMeasureSpec;
        mMeasureRect.set(0, 0, widthMeasureSpec, heightMeasureSpec);
        if (mProxy != null)
            mProxy.onMeasure(widthMeasureSpec, heightMeasureSpec, mMeasureRect);
        setMeasuredDimension(mMeasureRect.right, mMeasureRect.bottom);
    }

    @Override
    public void onReleaseSurface(IMediaPlayer mp) {
        // This only forgets the texture without releasing it, and clears the player's display.
        mSurfaceTexture = null;
        if (mp != null) mp.setDisplay(null);
    }

    @Override
    public void onResetSurfaceHolderType(int type) {
        // do nothing
    }

    @Override
    public void onSetKeepScreenOn(boolean screenOn) {
        super.setKeepScreenOn(screenOn);
        getRootView().setKeepScreenOn(screenOn);
    }

    @Override
    public void onSetSurfaceFormat(int format) {
        // do nothing
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        // Measures again only when changedView is shown and this view is attached, using the
        // stored specs and starting from changedView's current size. changedView may be an
        // ancestor.
        if (mProxy != null && changedView.isShown() && ViewUtils.isAttached(this)) {
            Rect newMeasureRect = new Rect(0, 0, changedView.getWidth(), changedView.getHeight());
            try {
                mProxy.onMeasure(mWidthMeasureSpec, mHeightMeasureSpec, newMeasureRect);
            } catch (java.lang.IllegalStateException e) {
                // not show to user
            }
        }
    }

    @Override
    public void unInitVideoView() {
        // Undoes initVideoView apart from focus; the proxy stays bound.
        this.setKeepScreenOn(false);
        this.setSurfaceTextureListener(null);
        this.setFocusable(false);
        this.setFocusableInTouchMode(false);
    }

    /**
     * Receives TextureView texture events and acts as the player's texture host. It tracks the
     * detach phase and whether the view or a player owns the texture.
     */
    class TextureViewListener implements SurfaceTextureListener, ISurfaceTextureHost {
        /**
         * Set just before super.onDetachedFromWindow runs.
         */
        private boolean mWillDetachFromWindow = false;
        /**
         * Set after super.onDetachedFromWindow returns, even if it threw.
         */
        private boolean mDidDetachFromWindow = false;
        /**
         * Starts as true because the view creates its own texture, and becomes false when the
         * texture is lent to or adopted from a player.
         */
        private boolean mOwnSurfaceTexture = true;

        private TextureViewListener() {
        }

        public void willDetachFromWindow() {
            BLog.i(TAG, "willDetachFromWindow()");
            mWillDetachFromWindow = true;
        }

        public void didDetachFromWindow() {
            BLog.i(TAG, "didDetachFromWindow()");
            mDidDetachFromWindow = true;
        }

        public boolean getOwnSurfaceTexture() {
            return mOwnSurfaceTexture;
        }

        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
            BLog.i(TAG, "SurfaceTexture Available!");
            // The view's newly created texture replaces any earlier one, so later binds hand this
            // one out.
            mSurfaceTexture = surfaceTexture;
            if (mProxy != null)
                mProxy.onDisplayTargetAvailable(sTargetType, mSurfaceTexture);
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
            BLog.i(TAG, "SurfaceTexture Destroyed!");
            if (mProxy != null)
                mProxy.onDisplayTargetDestroyed(sTargetType, mSurfaceTexture);
            // The return value tells TextureView whether to release the texture itself, which it
            // should do only while the view owns it.
            return mOwnSurfaceTexture;
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
            BLog.i(TAG, "SurfaceTexture Size changed!");
            if (mProxy != null)
                mProxy.onDisplayTargetSizeChanged(sTargetType, mSurfaceTexture, width, height);
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

        }

        public void setOwnSurfaceTexture(boolean ownSurfaceTexture) {
            mOwnSurfaceTexture = ownSurfaceTexture;
        }

        @Override
        public void releaseSurfaceTexture(SurfaceTexture surfaceTexture) {
            // Decides by detach phase and ownership. A texture other than the current one is
            // always released here. The current texture, if owned, is left to TextureView. If it
            // is on loan, it is released after detach, and before that ownership is taken back so
            // TextureView can free it.
            if (surfaceTexture == null)
                BLog.i(TAG, "releaseSurfaceTexture: null");
            else if (mDidDetachFromWindow) {
                if (surfaceTexture != mSurfaceTexture) {
                    BLog.i(TAG, "releaseSurfaceTexture: didDetachFromWindow(): release different SurfaceTexture");
                    surfaceTexture.release();
                } else if (!mOwnSurfaceTexture) {
                    BLog.i(TAG, "releaseSurfaceTexture: didDetachFromWindow(): release detached SurfaceTexture");
                    // Once detached, TextureView no longer manages this lent texture, so it is
                    // freed here.
                    surfaceTexture.release();
                } else
                    BLog.i(TAG, "releaseSurfaceTexture: didDetachFromWindow(): already released by TextureView");
            } else if (mWillDetachFromWindow) {
                if (surfaceTexture != mSurfaceTexture) {
                    BLog.i(TAG, "releaseSurfaceTexture: willDetachFromWindow(): release different SurfaceTexture");
                    surfaceTexture.release();
                } else if (!mOwnSurfaceTexture) {
                    BLog.i(TAG, "releaseSurfaceTexture: willDetachFromWindow(): re-attach SurfaceTexture to TextureView");
                    // Detach has not finished yet, so taking ownership back lets
                    // super.onDetachedFromWindow release the texture.
                    setOwnSurfaceTexture(true);
                } else
                    BLog.i(TAG, "releaseSurfaceTexture: willDetachFromWindow(): will released by TextureView");
            } else {
                if (surfaceTexture != mSurfaceTexture) {
                    BLog.i(TAG, "releaseSurfaceTexture: alive: release different SurfaceTexture");
                    surfaceTexture.release();
                } else if (!mOwnSurfaceTexture) {
                    BLog.i(TAG, "releaseSurfaceTexture: alive: re-attach SurfaceTexture to TextureView");
                    // The view takes the texture back and will release it when it is destroyed.
                    setOwnSurfaceTexture(true);
                } else
                    BLog.i(TAG, "releaseSurfaceTexture: alive: will released by TextureView");
            }
        }
    }
}
