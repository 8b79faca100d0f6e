/*
 * Renders video into a SurfaceView and leaves sizing decisions to a bound IVideoViewProxy.
 * onBindProxy must come before initVideoView, which registers the surface callback and takes
 * focus. Surface events then reach the proxy tagged as a SurfaceHolder target, and the on* methods
 * let the proxy resize the surface and layout and change the format.
 */
package tv.danmaku.videoplayer.core.videoview;

import android.content.Context;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * A video view over a SurfaceView: the player draws into the view's SurfaceHolder, which it reports
 * to the proxy as it is created, resized and destroyed.
 */
public class SurfaceVideoView extends SurfaceView implements IVideoViewController {
    /**
     * Null until onBindProxy; the surface callbacks and onMeasure skip the proxy while it is
     * unset.
     */
    private IVideoViewProxy mProxy;
    /**
     * Reused on every measure pass, so onMeasure allocates nothing.
     */
    private final Rect mMeasureRect = new Rect();

    private final SurfaceHolder.Callback mCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // The holder is the display target; a player is attached to it through
            // onBindDisplayTarget.
            if (mProxy != null)
                mProxy.onDisplayTargetAvailable(IVideoViewProxy.DISPLAY_TARGET_SURFACE_HOLDER, holder);
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            if (mProxy != null)
                mProxy.onDisplayTargetSizeChanged(IVideoViewProxy.DISPLAY_TARGET_SURFACE_HOLDER, holder, width, height);
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            if (mProxy != null)
                mProxy.onDisplayTargetDestroyed(IVideoViewProxy.DISPLAY_TARGET_SURFACE_HOLDER, holder);
        }
    };

    public SurfaceVideoView(Context context) {
        super(context);
    }

    @Override
    public String getName() {
        return "SurfaceRender";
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
    public void initVideoView() {
        // Without a proxy the surface events would have nowhere to go, so binding must come first.
        if (mProxy == null)
            throw new IllegalStateException("Proxy must be bind first!");
        getHolder().addCallback(mCallback);
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
        mProxy.onInitVideoView();
    }

    @Override
    public void unInitVideoView() {
        // After this the proxy hears no more surface events, though it stays bound.
        getHolder().removeCallback(mCallback);
        setFocusable(false);
        setFocusableInTouchMode(false);
    }

    @Override
    public void onBindDisplayTarget(IMediaPlayer mp) {
        // A null player is ignored here, as it is in onReleaseSurface.
        if (mp != null)
            mp.setDisplay(getHolder());
    }

    @Override
    public void onReleaseSurface(IMediaPlayer mp) {
        if (mp != null)
            mp.setDisplay(null);
    }

    @Override
    public void onSetKeepScreenOn(boolean screenOn) {
        setKeepScreenOn(screenOn);
    }

    @Override
    public void onResetSurfaceHolderType(int type) {
        getHolder().setType(type);
    }

    @Override
    public void onChangeSurfaceSize(int width, int height) {
        // Fixes the surface buffer size apart from the view's size; the system scales the buffer
        // to the view.
        getHolder().setFixedSize(width, height);
    }

    @Override
    public void onSetSurfaceFormat(int frameFormat) {
        getHolder().setFormat(frameFormat);
    }

    @Override
    public boolean isAllowCustomSurfaceFormat() {
        return true;
    }

    @Override
    public void onChangeLayoutSize(int width, int height) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        // Needs existing layout params, so the view must already have a parent.
        lp.width = width;
        lp.height = height;
        setLayoutParams(lp);
    }

    @Override
    public void onChangeVideoSize(int width, int height) {
        // the surface follows the size set through onChangeSurfaceSize
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The rect starts as the raw measure specs and the proxy overwrites it with the size to
        // use; right and bottom then become the measured width and height.
        mMeasureRect.set(0, 0, widthMeasureSpec, heightMeasureSpec);
        if (mProxy != null)
            mProxy.onMeasure(widthMeasureSpec, heightMeasureSpec, mMeasureRect);
        setMeasuredDimension(mMeasureRect.right, mMeasureRect.bottom);
    }
}
