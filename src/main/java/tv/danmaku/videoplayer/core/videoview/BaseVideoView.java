/*
 * Runs one media player and one swappable rendering view together, and keeps playback state and
 * video geometry consistent between them. openVideo gets a player from MediaCenter, wraps it in
 * TextureMediaPlayer when needed and in a PlayerCommander, then wires internal listeners. Those
 * listeners update the cached size, position and the state pair mCurrentState/mTargetState before
 * calling the caller's listeners. The view controller calls back through mProxy when its display
 * target appears, resizes, is destroyed or is measured, and those callbacks size the view from the
 * aspect ratio. Another owner can release the player through mPlayerStateChangedListener; start()
 * then reopens it. createVideoView must run before a video is opened, because it sets the context
 * that openVideo passes on.
 */
package tv.danmaku.videoplayer.core.videoview;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import app.nativelib.ErrorReporter;

import java.io.IOException;
import java.util.Locale;

import tv.danmaku.android.log.BLog;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.MediaPlayerProxy;
import tv.danmaku.videoplayer.core.android.utils.DeviceUtils;
import tv.danmaku.videoplayer.core.commander.IPlayerCommander;
import tv.danmaku.videoplayer.core.commander.PlayerCommander;
import tv.danmaku.videoplayer.core.media.IMediaPlayerFactory;
import tv.danmaku.videoplayer.core.media.MediaInfoHolder;
import tv.danmaku.videoplayer.core.media.PlayerProxyUtils;
import tv.danmaku.videoplayer.core.media.PlayerReleaseEventManager;
import tv.danmaku.videoplayer.core.media.TextureMediaPlayer;
import tv.danmaku.videoplayer.core.media.mediacenter.IPlayerLifecycleMonitor;
import tv.danmaku.videoplayer.core.media.mediacenter.MediaCenter;
import tv.danmaku.videoplayer.core.media.resource.PlayerConfig;

/**
 * State codes in mCurrentState and mTargetState, as the code below sets and tests them: -1 after
 * an error, 0 idle or released, 1 while opening, 2 once prepared, 3 started, 4 paused and 5
 * completed.
 */
public class BaseVideoView
        implements IVideoView {
    /**
     * Passed as the `what` argument to mErrorListener, with a null player, when MediaCenter yields
     * no player in openVideo.
     */
    public static final int ERROR_CREATE_MEDIA_PLAYER = 20234;
    /**
     * Passed as `what` to mErrorListener, with a null player, when the factory returns no view
     * controller in createVideoView.
     */
    public static final int ERROR_CREATE_VIDEO_VIEW = 20233;
    /**
     * Sent as the extra of MEDIA_INFO_BUFFERING_START after a seek through seekTo, so an info
     * listener can tell a caller-requested seek from buffering that the player reports itself.
     */
    public static final int INFO_EXTRA_INVOKE_BY_USER = -1;
    /**
     * Replaced in createVideoView by the class name joined with "::" and the view controller's
     * name, so later log lines show which view kind is active.
     */
    private String TAG = "BaseVideoView";
    /**
     * Set back to RATIO_ADJUST_CONTENT by every release that actually frees a player.
     */
    private AspectRatio mAspectRatio;
    /**
     * Set to true by setAspectRatio and not cleared anywhere here; resetAspectRatio recomputes the
     * layout only when it is true or when forced.
     */
    private boolean mAspectRatioChanged;
    private IMediaPlayer.OnBufferingUpdateListener mBufferingUpdateListener;
    private PlayerConfig mCodecConfig;
    private IMediaPlayer.OnCompletionListener mCompletionListener;
    /**
     * Application context taken in createVideoView and handed to the player in openVideo; it stays
     * null until createVideoView has run.
     */
    private Context mContext = null;
    private int mCurrentBufferPercentage;
    private int mCurrentState = 0;
    /**
     * Cached duration; -1 means unknown, and getDuration queries the player again while it is not
     * positive.
     */
    private long mDuration;
    private IMediaPlayer.OnErrorListener mErrorListener;
    private IVideoView.OnExtraInfoListener mExtraInfoListener;
    private boolean mIsPlayerReported;
    private boolean mIsPrepared;
    /**
     * Last known position, returned by getCurrentPosition while no live position can be read;
     * written on completion, on error and on each live read, and zeroed by setVideoURI.
     */
    private long mLastPosition;
    private IMediaPlayerFactory mMediaPlayerFactory;
    private IMediaPlayer.OnCompletionListener mOnCompletionListener;
    private IMediaPlayer.OnErrorListener mOnErrorListener;
    private PlayerReleaseEventManager.OnEventListener mOnEventListener;
    private IMediaPlayer.OnInfoListener mOnInfoListener;
    private IMediaPlayer.OnPreparedListener mOnPreparedListener;
    private IVideoView.OnPreparedStepListener mOnPreparedStepListener;
    private IVideoView.OnVideoDefnChangedListener mOnVideoDefnChangedListener;
    private IVideoView.OnVideoSizeChangedListener mOnVideoSizeChangedListener;
    /**
     * Parent size given by the caller; -1 or 0 means unknown, and only when both sides are
     * positive does getDisplaySize use them ahead of the view hierarchy.
     */
    private int mParentHeight;
    private int mParentWidth;
    /**
     * Null whenever no player exists, so most public calls check it first and fall back to a
     * cached value or do nothing.
     */
    private IPlayerCommander mPlayer;
    /**
     * Set when another owner resets or releases the player; start() clears it and reopens the
     * video, once for each such release.
     */
    private boolean mPlayerStateChangedByOthers;
    private IPlayerLifecycleMonitor mPlayerStateChangedListener;
    /**
     * Package-private so the listener object can be reached from elsewhere in the package;
     * initListeners hands it to each new player.
     */
    IMediaPlayer.OnPreparedListener mPreparedListener;
    private IVideoViewProxy mProxy;
    /**
     * False until the first openVideo that reaches its end; the no-argument openVideo and
     * setVideoPath pass this value on.
     */
    private boolean mReleaseLast;
    /**
     * True for 300 ms after start() resumes from pause; during that window getCurrentPosition
     * returns the cached position instead of asking the player.
     */
    private boolean mResuming;
    private Runnable mResumingRunnable;
    private IMediaPlayer.OnSeekCompleteListener mSeekCompleteListener;
    /**
     * Pending seek position, applied in onPrepared or when the surface size matches the video; 0
     * means nothing is pending.
     */
    private int mSeekWhenPrepared;
    /**
     * Key under which this view registers with, and unregisters from, PlayerReleaseEventManager.
     */
    private int mSession;
    IMediaPlayer.OnVideoSizeChangedListener mSizeChangedListener;
    private int mSurfaceHeight;
    private int mSurfaceWidth;
    /**
     * State that playback should reach; onPrepared and onDisplayTargetSizeChanged read it to pause
     * or start once the player is ready.
     */
    private int mTargetState = 0;
    private Uri mUri;
    private IVideoParams mVideoParams;
    private IVideoViewController mVideoView = null;
    /**
     * Kept after detachVideoView so that attachVideoView can add a new view to the same parent.
     */
    private ViewGroup mVideoViewParent;
    /**
     * Defaults to 2; types 2 and 3 make openVideo wrap the player in TextureMediaPlayer and make
     * createVideoView bind an existing player to the new view.
     */
    private int mVideoViewType;
    private int mVideoSarDen;
    private int mVideoSarNum;
    private int mVideoHeight;
    private int mVideoWidth;
    /**
     * One Point reused by getVideoSizeByRatio on each call, so a caller must read x and y before
     * the next call.
     */
    private Point mVideoSize;

    /**
     * The listener objects below are built before the arguments are stored, and each reaches the
     * outer state through BaseVideoView.this.
     */
    public BaseVideoView(IVideoParams videoParams, IMediaPlayerFactory mediaPlayerFactory,
                         int parentWidth, int parentHeight, AspectRatio aspectRatio, int session) {
        // The aspect ratio and parent size set here are overwritten by the arguments at the end of
        // the constructor.
        this.mAspectRatio = AspectRatio.RATIO_ADJUST_CONTENT;
        this.mCodecConfig = new PlayerConfig();
        this.mVideoViewType = 2;
        this.mParentWidth = -1;
        this.mParentHeight = -1;
        this.mPlayerStateChangedByOthers = false;
        this.mIsPrepared = false;
        this.mVideoSize = new Point();
        // Given to MediaCenter and the factory in createMediaPlayer, and removed from the factory
        // in release.
        this.mPlayerStateChangedListener = new IPlayerLifecycleMonitor() {
            public void onEvent(int event, Object... args) {
                // This event only pauses a playing view; it neither releases the player nor stores
                // the position.
                if (event == 30235) {
                    if (BaseVideoView.this.isPlaying()) {
                        BaseVideoView.this.pause();
                    }
                    return;
                }
                switch (event) {
                    case 1: {
                        // Saving the position before release lets the player that start() reopens
                        // seek back to it in onPrepared; a completed video is not saved, so it
                        // reopens from the start.
                        if ((BaseVideoView.this.mPlayer != null) && (!BaseVideoView.this.isPlaybackCompleted())) {
                            BaseVideoView.this.mSeekWhenPrepared = ((int) BaseVideoView.this.mPlayer.getCurrentPosition());
                        }
                        BaseVideoView.this.mPlayerStateChangedByOthers = true;
                        // release(true) detaches the view and zeroes both states, but leaves
                        // mSeekWhenPrepared in place for the reopen.
                        BaseVideoView.this.release(true);
                        PlayerReleaseEventManager.getInstance().unregister(BaseVideoView.this.mSession);
                        break;
                    }
                    case 2: {
                        // A reset by another owner is only logged; the player, states and
                        // registration stay as they are.
                        BLog.i(BaseVideoView.this.TAG, "MediaPlayer is reset by others.");
                        BLog.i("PlayerEvent", String.format(Locale.getDefault(), "unregister when player reset : %d", BaseVideoView.this.mSession));
                        break;
                    }
                    case 3: {
                        // Records the position for a later reopen without releasing anything.
                        if ((BaseVideoView.this.mPlayer != null) && (!BaseVideoView.this.isPlaybackCompleted())) {
                            BaseVideoView.this.mSeekWhenPrepared = ((int) BaseVideoView.this.mPlayer.getCurrentPosition());
                        }
                        break;
                    }
                    case 4: {
                        // Same as event 1 except that no position is stored, so a reopen uses
                        // whatever seek was already pending.
                        BaseVideoView.this.release(true);
                        PlayerReleaseEventManager.getInstance().unregister(BaseVideoView.this.mSession);
                        BaseVideoView.this.mPlayerStateChangedByOthers = true;
                        BLog.i(BaseVideoView.this.TAG, "MediaPlayer is released by others.");
                        BLog.i("PlayerEvent", String.format(Locale.getDefault(), "unregister when player released : %d", BaseVideoView.this.mSession));
                    }
                }
            }
        };
        // Registered under mSession in createMediaPlayer; passes the release manager's shutdown
        // notices to the extra info listener as code 65570 before shutdown and 65571 after it,
        // together with the player.
        this.mOnEventListener = new PlayerReleaseEventManager.OnEventListener() {
            public void onDidShutDown(IMediaPlayer player) {
                if (BaseVideoView.this.mExtraInfoListener != null) {
                    BaseVideoView.this.mExtraInfoListener.onExtraInfo(65571, player);
                }
            }

            public void onWillShutDown(IMediaPlayer player) {
                if (BaseVideoView.this.mExtraInfoListener != null) {
                    BaseVideoView.this.mExtraInfoListener.onExtraInfo(65570, player);
                }
            }
        };
        // Bound to each view controller in createVideoView; the controller calls these methods as
        // its display target and layout change.
        this.mProxy = new AbsVideoViewProxy() {
            public void onDisplayTargetAvailable(int type, Object target) {
                String tag = BaseVideoView.this.TAG;
                StringBuilder builder = new StringBuilder();
                builder.append("onDisplayTargetAvailable, type=");
                builder.append(type);
                BLog.i(tag, builder.toString());
                // When the player does not exist yet, openVideo binds the display target itself
                // once it has created one.
                if ((BaseVideoView.this.mPlayer != null) && (BaseVideoView.this.mVideoView != null)) {
                    try {
                        BaseVideoView.this.mVideoView.onBindDisplayTarget(BaseVideoView.this.mPlayer.getPlayer());
                    } catch (IllegalStateException e) {
                        BLog.e(BaseVideoView.this.TAG, "onBindDisplayTarget", e);
                    }
                }
            }

            public void onDisplayTargetDestroyed(int type, Object target) {
                String tag = BaseVideoView.this.TAG;
                StringBuilder builder = new StringBuilder();
                builder.append("onDisplayTargetDestroyed, type=");
                builder.append(type);
                BLog.i(tag, builder.toString());
                if (BaseVideoView.this.mVideoView != null) {
                    // mPlayer may be null here, for instance after a release, and is passed to the
                    // controller as it is.
                    BaseVideoView.this.mVideoView.onReleaseSurface(BaseVideoView.this.mPlayer);
                }
            }

            public void onDisplayTargetSizeChanged(int type, Object target, int width, int height) {
                String tag = BaseVideoView.this.TAG;
                StringBuilder builder = new StringBuilder();
                builder.append("onDisplayTargetSizeChanged, type=");
                builder.append(type);
                builder.append(", w=");
                builder.append(width);
                builder.append(", h=");
                builder.append(height);
                BLog.i(tag, builder.toString());
                // A null target is ignored and the stored surface size stays unchanged.
                if (target == null) {
                    return;
                }
                BaseVideoView.this.mSurfaceWidth = width;
                BaseVideoView.this.mSurfaceHeight = height;
                if (BaseVideoView.this.mPlayer != null) {
                    try {
                        BaseVideoView.this.resetSurfaceHolderType();
                        if ((width > 0) && (height > 0) && (BaseVideoView.this.mVideoView != null)) {
                            BaseVideoView.this.mVideoView.onChangeSurfaceSize(width, height);
                            // A GL view keeps its own copy of the video size; it is refreshed only
                            // when it differs from the size cached here.
                            if ((BaseVideoView.this.mVideoView instanceof GLVideoView)) {
                                GLVideoView glVideoView = (GLVideoView) BaseVideoView.this.mVideoView;
                                if ((BaseVideoView.this.mVideoWidth != glVideoView.getVideoWidth()) || (BaseVideoView.this.mVideoHeight != glVideoView.getVideoHeight())) {
                                    BaseVideoView.this.mVideoView.onChangeVideoSize(BaseVideoView.this.mVideoWidth, BaseVideoView.this.mVideoHeight);
                                }
                            }

                        }

                    } catch (IllegalArgumentException e) {
                        BLog.e(BaseVideoView.this.TAG, "onBindDisplayTarget", e);
                    } catch (IllegalStateException e) {
                        BLog.e(BaseVideoView.this.TAG, "onBindDisplayTarget", e);
                    }
                }
                // Auto-start runs only when start was requested and the surface now has the exact
                // video size. Example: target 3, video 1280x720 and surface 1280x720 seeks to any
                // pending position and starts; a 1920x1080 surface leaves playback waiting.
                int playRequested;
                if (BaseVideoView.this.mTargetState == 3) {
                    playRequested = 1;
                } else {
                    playRequested = 0;
                }
                boolean surfaceMatchesVideo;
                if ((BaseVideoView.this.mVideoWidth == width) && (BaseVideoView.this.mVideoHeight == height)) {
                    surfaceMatchesVideo = true;
                } else {
                    surfaceMatchesVideo = false;
                }
                if ((BaseVideoView.this.mPlayer != null) && (playRequested != 0) && (surfaceMatchesVideo)) {
                    if (BaseVideoView.this.mSeekWhenPrepared != 0) {
                        BaseVideoView.this.seekTo(BaseVideoView.this.mSeekWhenPrepared);
                    }
                    BaseVideoView.this.start();
                }
            }

            // States are reset only when no playback is under way, so a view recreated while a
            // player is prepared or playing keeps the current states.
            public void onInitVideoView() {
                if (!BaseVideoView.this.isInPlaybackState()) {
                    BaseVideoView.this.mCurrentState = 0;
                    BaseVideoView.this.mTargetState = 0;
                }
            }

            public void onMeasure(int widthMeasureSpec, int heightMeasureSpec, Rect outRect) {
                // Until a video size is known these default sizes go straight to outRect without
                // any ratio logic.
                int width = View.getDefaultSize(BaseVideoView.this.mVideoWidth, widthMeasureSpec);
                int height = View.getDefaultSize(BaseVideoView.this.mVideoHeight, heightMeasureSpec);
                if ((BaseVideoView.this.mVideoWidth > 0) && (BaseVideoView.this.mVideoHeight > 0)) {
                    int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
                    int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
                    int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
                    int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
                    // The window ratio comes from the measure spec sizes; getVideoRatio returns it
                    // unchanged for ratios other than the listed four, and the exact-size branch
                    // then keeps the spec size.
                    float windowRatio = (float) widthSize / heightSize;
                    float videoRatio = BaseVideoView.this.getVideoRatio(BaseVideoView.this.mAspectRatio, windowRatio);
                    if ((widthMode == View.MeasureSpec.EXACTLY) && (heightMode == View.MeasureSpec.EXACTLY)) {
                        width = widthSize;
                        height = heightSize;
                        // With both sides exact and differing ratios, the box is fitted or cropped
                        // by getVideoSizeByRatio and may come out larger than the spec when the
                        // ratio is RATIO_CENTER_CROP.
                        if (videoRatio != windowRatio) {
                            BLog.ifmt(BaseVideoView.this.TAG, "onMeasure(): image size incorrect %dx%d", widthSize, heightSize);
                            Point size = BaseVideoView.this.getVideoSizeByRatio(windowRatio, videoRatio, widthSize, heightSize);
                            width = size.x;
                            height = size.y;
                        }
                    } else if (widthMode == View.MeasureSpec.EXACTLY) {
                        width = widthSize;
                        height = (int) (widthSize / videoRatio);
                        if ((heightMode == View.MeasureSpec.AT_MOST) && (height > heightSize)) {
                            height = heightSize;
                        }
                    } else if (heightMode == View.MeasureSpec.EXACTLY) {
                        width = (int) (heightSize * videoRatio);
                        if ((widthMode == View.MeasureSpec.AT_MOST) && (width > widthSize)) {
                            width = widthSize;
                        }
                        height = heightSize;
                    } else {
                        width = BaseVideoView.this.mVideoWidth;
                        height = BaseVideoView.this.mVideoHeight;
                        if ((heightMode == View.MeasureSpec.AT_MOST) && (height > heightSize)) {
                            width = (int) (heightSize * videoRatio);
                            height = heightSize;
                        }
                        if ((widthMode == View.MeasureSpec.AT_MOST) && (width > widthSize)) {
                            width = widthSize;
                            height = (int) (widthSize / videoRatio);
                        }
                    }
                    BLog.ifmt(BaseVideoView.this.TAG, "onMeasure(): Video: %dx%dx%2f, Window: %dx%dx%2f, Measured: %dx%d", BaseVideoView.this.mVideoWidth, BaseVideoView.this.mVideoHeight, videoRatio, widthSize, heightSize, windowRatio, width, height);
                }
                // Only right and bottom are written; the caller supplies outRect and its left and
                // top keep their values.
                outRect.right = width;
                outRect.bottom = height;
                try {
                    // On every measure a texture view is bound to the player again, while a
                    // surface view takes the measured size as its surface size; an
                    // IllegalStateException from either call is dropped.
                    if ((BaseVideoView.this.mPlayer != null) && ((BaseVideoView.this.mVideoView instanceof TextureVideoView))) {
                        BaseVideoView.this.mVideoView.onBindDisplayTarget(BaseVideoView.this.mPlayer.getPlayer());
                    }
                    if ((BaseVideoView.this.mVideoView instanceof SurfaceVideoView)) {
                        BaseVideoView.this.mVideoView.onChangeSurfaceSize(outRect.right, outRect.bottom);
                    }
                    return;
                } catch (IllegalStateException ignored) {
                }
            }
        };
        // Forwards size changes from the player: values that are not positive leave the cached
        // size and SAR as they were, while the caller's listener gets the callback arguments
        // unchanged.
        this.mSizeChangedListener = new IMediaPlayer.OnVideoSizeChangedListener() {
            public void onVideoSizeChanged(IMediaPlayer player, int width, int height, int sarNum, int sarDen) {
                int videoWidth = player.getVideoWidth();
                int videoHeight = player.getVideoHeight();
                int videoSarNum = player.getVideoSarNum();
                int videoSarDen = player.getVideoSarDen();
                if (videoWidth > 0) {
                    BaseVideoView.this.mVideoWidth = videoWidth;
                }
                if (videoHeight > 0) {
                    BaseVideoView.this.mVideoHeight = videoHeight;
                }
                if (videoSarNum > 0) {
                    BaseVideoView.this.mVideoSarNum = videoSarNum;
                }
                if (videoSarDen > 0) {
                    BaseVideoView.this.mVideoSarDen = videoSarDen;
                }
                BLog.ifmt(BaseVideoView.this.TAG, "onVideoSizeChanged(%dx%d, [SAR %d:%d]", BaseVideoView.this.mVideoWidth, BaseVideoView.this.mVideoHeight, BaseVideoView.this.mVideoSarNum, BaseVideoView.this.mVideoSarDen);
                // The view is resized only once both cached sides are non-zero, so an early report
                // of 0x0 triggers no layout pass.
                if ((BaseVideoView.this.mVideoView != null) && (BaseVideoView.this.mVideoWidth != 0) && (BaseVideoView.this.mVideoHeight != 0)) {
                    BaseVideoView.this.mVideoView.onChangeVideoSize(BaseVideoView.this.mVideoWidth, BaseVideoView.this.mVideoHeight);
                    if (BaseVideoView.this.mVideoView.getView() != null) {
                        BaseVideoView.this.mVideoView.getView().requestLayout();
                    }
                }
                if (BaseVideoView.this.mOnVideoSizeChangedListener != null) {
                    BaseVideoView.this.mOnVideoSizeChangedListener.onVideoSizeChanged(width, height, sarNum, sarDen);
                }
            }
        };
        // Marks the view prepared, refreshes the cached geometry, informs the listeners and then
        // carries out any seek or pause requested before preparation finished.
        this.mPreparedListener = new IMediaPlayer.OnPreparedListener() {
            public void onPrepared(IMediaPlayer player) {
                BaseVideoView.this.mCurrentState = 2;
                // getCurrentPosition reads the live position only after this flag is set;
                // openVideo clears it again.
                BaseVideoView.this.mIsPrepared = true;
                if (BaseVideoView.this.mOnPreparedStepListener != null) {
                    BaseVideoView.this.mOnPreparedStepListener.onPreparedSuccess();
                }
                int videoWidth = player.getVideoWidth();
                int videoHeight = player.getVideoHeight();
                int videoSarNum = player.getVideoSarNum();
                int videoSarDen = player.getVideoSarDen();
                if (videoWidth > 0) {
                    BaseVideoView.this.mVideoWidth = videoWidth;
                }
                if (videoHeight > 0) {
                    BaseVideoView.this.mVideoHeight = videoHeight;
                }
                if (videoSarNum > 0) {
                    BaseVideoView.this.mVideoSarNum = videoSarNum;
                }
                if (videoSarDen > 0) {
                    BaseVideoView.this.mVideoSarDen = videoSarDen;
                }
                // This check uses the raw values from the player rather than the cache, so a zero
                // from the player skips the resize even when an earlier size is cached.
                if ((BaseVideoView.this.mVideoView != null) && (videoWidth != 0) && (videoHeight != 0)) {
                    BaseVideoView.this.mVideoView.onChangeSurfaceSize(videoWidth, videoHeight);
                    if (BaseVideoView.this.mVideoView.getView() != null) {
                        BaseVideoView.this.mVideoView.getView().requestLayout();
                    }
                }
                if (BaseVideoView.this.mOnPreparedListener != null) {
                    BaseVideoView.this.mOnPreparedListener.onPrepared(player);
                }
                // The pending seek runs after the caller's prepared listener and is then cleared;
                // seekTo may store it again, but the assignment that follows wins.
                int seekPosition = BaseVideoView.this.mSeekWhenPrepared;
                if (seekPosition != 0) {
                    BaseVideoView.this.seekTo(seekPosition);
                    BaseVideoView.this.mSeekWhenPrepared = 0;
                }
                // A pause() called before preparation set the target to 4, so playback stops here
                // right after preparing.
                if (BaseVideoView.this.mTargetState == 4) {
                    BaseVideoView.this.pause();
                }
            }
        };
        // Stores the final position so getCurrentPosition can still return it, sets both states to
        // completed, and lets the screen turn off before calling the caller's listener; any
        // exception is only logged.
        this.mCompletionListener = new IMediaPlayer.OnCompletionListener() {
            public void onCompletion(IMediaPlayer player) {
                try {
                    BaseVideoView.this.mLastPosition = player.getCurrentPosition();
                    BaseVideoView.this.mCurrentState = 5;
                    BaseVideoView.this.mTargetState = 5;
                    if (BaseVideoView.this.mVideoView != null) {
                        BaseVideoView.this.mVideoView.onSetKeepScreenOn(false);
                    }
                    if (BaseVideoView.this.mOnCompletionListener != null) {
                        BaseVideoView.this.mOnCompletionListener.onCompletion(player);
                    }
                    return;
                } catch (Exception e) {
                    BLog.e(BaseVideoView.this.TAG, e);
                }
            }
        };
        // Central error path: stores the position, moves both states to -1, removes the view,
        // informs the step listener and the caller, and always informs the factory last.
        this.mErrorListener = new IMediaPlayer.OnErrorListener() {
            @SuppressLint({"InlinedApi"})
            public boolean onError(IMediaPlayer player, int what, int extra) {
                // The player is null when openVideo or createVideoView report a failure to create
                // the player or the view.
                if (player != null) {
                    BaseVideoView.this.mLastPosition = player.getCurrentPosition();
                }
                String tag = BaseVideoView.this.TAG;
                StringBuilder builder = new StringBuilder();
                builder.append("Error: ");
                builder.append(what);
                builder.append(",");
                builder.append(extra);
                BLog.i(tag, builder.toString());
                BaseVideoView.this.mCurrentState = -1;
                BaseVideoView.this.mTargetState = -1;
                IMediaPlayer internalPlayer;
                // The factory gets the inner player from a MediaPlayerProxy wrapper, the same
                // unwrapping that release uses.
                if ((player instanceof MediaPlayerProxy)) {
                    internalPlayer = ((MediaPlayerProxy) player).getInternalMediaPlayer();
                } else {
                    internalPlayer = player;
                }
                BaseVideoView.this.detachVideoView();
                if (BaseVideoView.this.mOnPreparedStepListener != null) {
                    BaseVideoView.this.mOnPreparedStepListener.onPreparedFailed(BaseVideoView.this.mCodecConfig, what, extra);
                }
                boolean handled;
                // The return value is true only when a caller listener exists and reports the
                // error as handled.
                if ((BaseVideoView.this.mOnErrorListener == null) || (!BaseVideoView.this.mOnErrorListener.onError(player, what, extra))) {
                    handled = false;
                } else {
                    handled = true;
                }
                // The factory is told even when the caller handled the error.
                BaseVideoView.this.mMediaPlayerFactory.onError(internalPlayer, what, extra);
                return handled;
            }
        };
        // Only caches the percentage; getBufferPercentage returns it while a player exists.
        this.mBufferingUpdateListener = new IMediaPlayer.OnBufferingUpdateListener() {
            public void onBufferingUpdate(IMediaPlayer player, int percent) {
                BaseVideoView.this.mCurrentBufferPercentage = percent;
            }
        };
        this.mVideoParams = videoParams;
        this.mParentWidth = parentWidth;
        this.mParentHeight = parentHeight;
        this.mAspectRatio = aspectRatio;
        this.mMediaPlayerFactory = mediaPlayerFactory;
        this.mSession = session;
    }

    /**
     * Registration with the factory and the release event manager happens even when obtainPlayer
     * returns null; openVideo reports that case afterwards as ERROR_CREATE_MEDIA_PLAYER.
     */
    private IMediaPlayer createMediaPlayer(Context context, IVideoParams videoParams) {
        IMediaPlayer player = MediaCenter.getInstance().obtainPlayer(this.mMediaPlayerFactory, context, this.mCodecConfig, this.mPlayerStateChangedListener, videoParams, this.mVideoView);
        this.mMediaPlayerFactory.addPlayerStateChangedListener(this.mPlayerStateChangedListener);
        PlayerReleaseEventManager.getInstance().register(this.mSession, this.mOnEventListener);
        BLog.i("PlayerEvent", String.format(Locale.getDefault(), "register when create media player : %d", this.mSession));
        return player;
    }

    /**
     * Built once in start() and reused; posting the same runnable again only clears mResuming at a
     * later time.
     */
    private Runnable createResumingRunnable() {
        return new Runnable() {
            public void run() {
                BaseVideoView.this.mResuming = false;
            }
        };
    }

    /**
     * Chooses the box for aspect ratio layout: the caller's parent size when both sides are
     * positive, else the parent's positive layout params, else the parent's measured size, else
     * 0x0 when no view exists.
     */
    @TargetApi(17)
    private Point getDisplaySize() {
        Point point = new Point();
        if ((this.mParentWidth > 0) && (this.mParentHeight > 0)) {
            point.x = this.mParentWidth;
            point.y = this.mParentHeight;
            return point;
        }
        View view = getView();
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            ViewGroup.LayoutParams layoutParams = parent.getLayoutParams();
            if ((layoutParams != null) && (layoutParams.width > 0) && (layoutParams.height > 0)) {
                point.x = layoutParams.width;
                point.y = layoutParams.height;
                return point;
            }
            point.x = parent.getMeasuredWidth();
            point.y = parent.getMeasuredHeight();
            return point;
        }
        return point;
    }

    /**
     * Ratio used for layout. Example: RATIO_ADJUST_CONTENT on a 720x576 video with SAR 16:15 gives
     * 1.25 × 16 / 15 ≈ 1.333, while the two INSIDE ratios return fixed 16:9 and 4:3 values.
     */
    private float getVideoRatio(AspectRatio aspectRatio, float defaultRatio) {
        switch (aspectRatio) {
            case RATIO_CENTER_CROP:
            case RATIO_ADJUST_CONTENT: {
                float ratio = (float) this.mVideoWidth / this.mVideoHeight;
                // SAR is applied only when both parts are greater than 1, so an unset or 1:1
                // aspect leaves the pixel ratio unchanged.
                if ((this.mVideoSarNum > 1) && (this.mVideoSarDen > 1)) {
                    ratio = ratio * this.mVideoSarNum / this.mVideoSarDen;
                }
                return ratio;
            }
            case RATIO_16_9_INSIDE:
                return 1.7777778F;
            case RATIO_4_3_INSIDE:
                return 1.3333334F;
            // Any other ratio returns the caller's window ratio, so the video is stretched to fill
            // the box.
            default:
                return defaultRatio;
        }
    }

    /**
     * Fits the video inside the box, or for RATIO_CENTER_CROP covers it. Example: box 1000x1000
     * and ratio 2.0 fits to 1000x500, while crop gives 2000x1000, overflowing the width.
     */
    private Point getVideoSizeByRatio(float windowRatio, float videoRatio, int width, int height) {
        int videoWidth;
        if (this.mAspectRatio != AspectRatio.RATIO_CENTER_CROP) {
            if (windowRatio <= videoRatio) {
                videoWidth = width;
            } else {
                videoWidth = (int) (height * videoRatio);
            }
            if (!(windowRatio > videoRatio)) {
                height = (int) (width / videoRatio);
            }
        } else {
            if (windowRatio > videoRatio) {
                videoWidth = width;
            } else {
                videoWidth = (int) (height * videoRatio);
            }
            if (!(windowRatio <= videoRatio)) {
                height = (int) (width / videoRatio);
            }
        }
        this.mVideoSize.set(videoWidth, height);
        return this.mVideoSize;
    }

    /**
     * Called after each new player in openVideo and on each attachTo; caller info and seek
     * listeners are copied in only here, so changing them later reaches the player only on the
     * next call.
     */
    private void initListeners() {
        if (this.mPlayer == null) {
            return;
        }
        this.mPlayer.setOnPreparedListener(this.mPreparedListener);
        this.mPlayer.setOnVideoSizeChangedListener(this.mSizeChangedListener);
        this.mPlayer.setOnCompletionListener(this.mCompletionListener);
        this.mPlayer.setOnErrorListener(this.mErrorListener);
        this.mPlayer.setOnBufferingUpdateListener(this.mBufferingUpdateListener);
        this.mPlayer.setOnInfoListener(this.mOnInfoListener);
        this.mPlayer.setOnSeekCompleteListener(this.mSeekCompleteListener);
    }

    /**
     * True only with a player whose state is prepared, started, paused or completed; idle, opening
     * and error states are excluded.
     */
    private boolean isInPlaybackState() {
        return (this.mPlayer != null) && (this.mCurrentState != -1) && (this.mCurrentState != 0) && (this.mCurrentState != 1);
    }

    @SuppressLint({"InlinedApi"})
    private void openVideo() {
        openVideo(this.mReleaseLast);
    }

    @SuppressLint({"InlinedApi"})
    private void openVideo(boolean releaseLast) {
        String tag = this.TAG;
        StringBuilder builder = new StringBuilder();
        builder.append("Attempt to openVideo ");
        builder.append(this.mUri);
        builder.append(", ");
        builder.append(this.mVideoParams);
        BLog.i(tag, builder.toString());
        // Without a URI, params or media source nothing happens, and mReleaseLast stays unchanged.
        if ((this.mUri == null) || (this.mVideoParams == null) || (this.mVideoParams.getMediaSource() == null)) {
            return;
        }
        Context context = this.mContext;
        // the player reported to the error listener when opening fails
        IMediaPlayer player = null;
        try {
            // Step callbacks fire in this order: onStartRetry once the config counts a retry,
            // otherwise onPreparedInit, then always onPreparedStart.
            if (this.mOnPreparedStepListener != null) {
                if (this.mCodecConfig.mRetryCount >= 1) {
                    this.mOnPreparedStepListener.onStartRetry(this.mCodecConfig);
                } else {
                    this.mOnPreparedStepListener.onPreparedInit(this.mCodecConfig);
                }
                this.mOnPreparedStepListener.onPreparedStart();
            }

            IMediaPlayer oldPlayer = null;
            if (this.mPlayer != null) {
                oldPlayer = this.mPlayer.getPlayer();
            }
            player = oldPlayer;
            PlayerConfig codecConfig = getCodecConfig();
            TextureMediaPlayer.SurfaceTexturePair surfacePair = null;
            // The old player's surface texture is detached before release so the new
            // TextureMediaPlayer can take it over; a third-party codec config skips this.
            if (oldPlayer != null) {
                if ((!codecConfig.is3rd()) && (oldPlayer instanceof TextureMediaPlayer)) {
                    surfacePair = ((TextureMediaPlayer) oldPlayer).detachSurfaceTexture();
                }
                // release(false) keeps the view attached and the target state, so a pending start
                // or pause survives the switch.
                release(false);
            }
            player = createMediaPlayer(context, this.mVideoParams);
            // A null player returns here, before mReleaseLast is set.
            if (player == null) {
                this.mErrorListener.onError(null, ERROR_CREATE_MEDIA_PLAYER, 0);
                return;
            }
            if (this.mExtraInfoListener != null) {
                this.mExtraInfoListener.onExtraInfo(65572);
            }
            // Texture view types with the built-in codec need a TextureMediaPlayer, and an
            // existing wrapper is not wrapped twice.
            if (((this.mVideoViewType == 2) || (this.mVideoViewType == 3)) && (!codecConfig.is3rd()) && (!(player instanceof TextureMediaPlayer))) {
                player = new TextureMediaPlayer(player);
            }
            this.mPlayer = PlayerCommander.create(player);
            // These listeners can only be forwarded now, because act returns null while no
            // commander exists.
            act("SetOnExtraInfoListener", this.mExtraInfoListener);
            act("SetOnVideoDefnChangedListener", this.mOnVideoDefnChangedListener);
            if (this.mVideoParams.keepInBackground()) {
                this.mPlayer.setKeepInBackground(this.mVideoParams.keepInBackground());
            }
            initListeners();
            this.mCurrentBufferPercentage = 0;
            // -1 makes getDuration query the new player once playback has begun.
            this.mDuration = -1L;
            resetSurfaceHolderType();
            // Attaches the surface detached from the old player, if there was one.
            if ((surfacePair != null) && (player instanceof TextureMediaPlayer)) {
                ((TextureMediaPlayer) player).attachSurfacePair(surfacePair);
            }
            if (this.mVideoView != null) {
                this.mVideoView.onBindDisplayTarget(this.mPlayer.getPlayer());
                this.mVideoView.onSetKeepScreenOn(true);
            }
            this.mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            this.mPlayer.setScreenOnWhilePlaying(true);
            // Cleared before opening so getCurrentPosition returns the cached position until
            // onPrepared.
            this.mIsPrepared = false;
            if (this.mExtraInfoListener != null) {
                this.mExtraInfoListener.onExtraInfo(65569, player);
            }
            // State 1 is set only after openVideo on the commander returns without throwing.
            this.mPlayer.openVideo(context, this.mVideoParams, this.mUri);
            this.mCurrentState = 1;
            if (!this.mIsPlayerReported) {
                this.mIsPlayerReported = true;
            }
        } catch (IOException e) {
            // These catch blocks call the caller's error listener directly rather than
            // mErrorListener, so the view stays attached and neither the factory nor the step
            // listener is told.
            BLog.w(this.TAG, "Unable to openVideo: " + this.mUri, e);
            this.mCurrentState = -1;
            this.mTargetState = -1;
            if (this.mOnErrorListener != null) {
                this.mOnErrorListener.onError(player, MediaPlayer.MEDIA_ERROR_IO, 0);
            }
        } catch (IllegalArgumentException e) {
            BLog.w(this.TAG, "Unable to openVideo: " + this.mUri, e);
            this.mCurrentState = -1;
            this.mTargetState = -1;
            if (this.mOnErrorListener != null) {
                this.mOnErrorListener.onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        } catch (IllegalStateException e) {
            BLog.w(this.TAG, "Unable to openVideo: " + this.mUri, e);

            this.mCurrentState = -1;
            this.mTargetState = -1;
            if (this.mOnErrorListener != null) {
                this.mOnErrorListener.onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        } catch (Exception e) {
            // Any other exception is only logged; the states keep whatever values they held when
            // it was thrown.
            BLog.e(this.TAG, e);
        }
        // Reached after success or a caught exception, but not after either early return.
        this.mReleaseLast = true;
    }

    /**
     * Turns off keep-screen-on, sends two extra info codes, then frees any player; detachView
     * decides whether the view and the target state are cleared too.
     */
    private void release(boolean detachView) {
        if (this.mVideoView != null) {
            this.mVideoView.onSetKeepScreenOn(false);
        }
        if (this.mExtraInfoListener != null) {
            this.mExtraInfoListener.onExtraInfo(1120668);
            this.mExtraInfoListener.onExtraInfo(65568);
        }
        // Without a player nothing below runs, so the states and the aspect ratio stay unchanged.
        IPlayerCommander commander = this.mPlayer;
        if (commander != null) {
            IMediaPlayer player = commander.getPlayer();
            IMediaPlayer internalPlayer;
            if ((player instanceof MediaPlayerProxy)) {
                internalPlayer = ((MediaPlayerProxy) player).getInternalMediaPlayer();
            } else {
                internalPlayer = player;
            }
            // The lifecycle monitor is removed from the factory first, then the inner player goes
            // back to MediaCenter, then the wrapper's surface texture and the commander are
            // released.
            this.mMediaPlayerFactory.removePlayerStateChangedListener(this.mPlayerStateChangedListener);
            MediaCenter.getInstance().releasePlayer(this.mMediaPlayerFactory, internalPlayer, this.mPlayerStateChangedListener);
            if ((player instanceof TextureMediaPlayer)) {
                ((TextureMediaPlayer) player).releaseSurfaceTexture();
            }
            commander.onRelease();
            this.mPlayer = null;
            if (detachView) {
                detachVideoView();
            }
            this.mCurrentState = 0;
            this.mAspectRatio = AspectRatio.RATIO_ADJUST_CONTENT;
            // The target state is cleared only when the view is detached; suspend keeps it, so a
            // later reopen still honours it.
            if (detachView) {
                this.mTargetState = 0;
            }
        }
    }

    /**
     * Takes effect only on a Meizu device with an IJK player config, and in that case always
     * passes holder type 0 to the view.
     */
    private void resetSurfaceHolderType() {
        if ((!DeviceUtils.isMeizuDevice()) || (!this.mCodecConfig.isIJKPlayer())) {
            return;
        }
        if (this.mVideoView != null) {
            IVideoViewController videoView = this.mVideoView;
            int holderType;
            if (this.mCodecConfig.isIJKPlayer()) {
                holderType = 0;
            } else {
                holderType = 3;
            }
            videoView.onResetSurfaceHolderType(holderType);
        }
    }

    /**
     * Recomputes the view's layout size for a ratio; the shared-box example in getVideoSizeByRatio
     * applies. Example: display 1000x1000, video 1200x600 with RATIO_ADJUST_CONTENT gives a
     * 1000x500 layout.
     */
    private void setAspectRatio(AspectRatio aspectRatio, boolean skipIfUnchanged) {
        if ((skipIfUnchanged) && (this.mAspectRatio == aspectRatio)) {
            return;
        }
        this.mAspectRatioChanged = true;
        this.mAspectRatio = aspectRatio;
        Point displaySize = getDisplaySize();
        int displayWidth = displaySize.x;
        int displayHeight = displaySize.y;
        float windowRatio = (float) displayWidth / displayHeight;
        // The surface keeps the video's own size; only the layout size scales with the ratio.
        this.mSurfaceWidth = this.mVideoWidth;
        this.mSurfaceHeight = this.mVideoHeight;
        float videoRatio = getVideoRatio(this.mAspectRatio, windowRatio);
        Point layoutSize = getVideoSizeByRatio(windowRatio, videoRatio, displayWidth, displayHeight);
        int layoutWidth = layoutSize.x;
        int layoutHeight = layoutSize.y;
        if (this.mVideoView != null) {
            this.mVideoView.onChangeLayoutSize(layoutWidth, layoutHeight);
            this.mVideoView.onChangeSurfaceSize(this.mSurfaceWidth, this.mSurfaceHeight);
        }
        BLog.ifmt(this.TAG, "setAspectRatio() VIDEO: %dx%dx%f, Surface: %dx%d, LP: %dx%d, Window: %dx%dx%f", this.mVideoWidth, this.mVideoHeight, videoRatio, this.mSurfaceWidth, this.mSurfaceHeight, layoutWidth, layoutHeight, displayWidth, displayHeight, windowRatio);
    }

    /**
     * Uri.parse does not check the path; an invalid path surfaces later as an open failure.
     */
    private void setVideoPath(String path, boolean releaseLast) {
        setVideoURI(Uri.parse(path), releaseLast);
    }

    private void setVideoURI(Uri uri, boolean releaseLast) {
        // A new URI also zeroes the cached position, so getCurrentPosition returns 0 until a live
        // read.
        this.mUri = uri;
        String tag = this.TAG;
        StringBuilder builder = new StringBuilder();
        builder.append("set video uri ");
        builder.append(this.mUri);
        BLog.i(tag, builder.toString());
        this.mLastPosition = 0L;
        openVideo(releaseLast);
        // Layout is refreshed only when a view exists; without one, the proxy's onMeasure runs
        // later when a view is created.
        if (getView() == null) {
            return;
        }
        if ((this.mVideoView != null) && (this.mVideoView.getView() != null)) {
            this.mVideoView.getView().requestLayout();
            this.mVideoView.getView().invalidate();
        }
    }

    /**
     * Returns null when no player exists, so callers cannot tell a missing player from an action
     * that returned null.
     */
    public Object act(String action, Object... args) {
        if (this.mPlayer != null) {
            return this.mPlayer.act(action, args);
        }
        return null;
    }

    /**
     * Moves the view under a new parent at the given index; when the view is already a child of
     * that parent it is left where it is and only the parent is recorded.
     */
    public void attachTo(ViewGroup parent, int index, ViewGroup.LayoutParams layoutParams) {
        View view = getView();
        if ((view != null) && (parent.indexOfChild(view) == -1)) {
            ViewParent oldParent = view.getParent();
            if ((oldParent instanceof ViewGroup)) {
                ((ViewGroup) oldParent).removeView(view);
            }
            if ((layoutParams instanceof FrameLayout.LayoutParams)) {
                ((FrameLayout.LayoutParams) layoutParams).gravity = Gravity.CENTER;
            }
            parent.addView(view, index, layoutParams);
            // A texture view gets a scaleX just above 1.
            if ((view instanceof TextureVideoView)) {
                view.setScaleX(1.00001F);
            }
            // Rewires the player listeners, so caller listeners set since the last open take
            // effect.
            initListeners();
        }
        // Recorded even when no view exists, so attachVideoView can later add one to this parent.
        this.mVideoViewParent = parent;
    }

    /**
     * Recreates and attaches a view after detachVideoView; does nothing without a recorded parent
     * or while a view still exists.
     */
    public void attachVideoView() {
        if ((this.mVideoViewParent == null) || (this.mVideoView != null)) {
            return;
        }
        IMediaPlayer player = null;
        if (this.mPlayer != null) {
            player = this.mPlayer.getPlayer();
        }
        // Detaches the current surface texture before a new view is built, except when the
        // config's mPlayer field equals 2.
        if ((player instanceof TextureMediaPlayer)) {
            PlayerConfig codecConfig = getCodecConfig();
            if ((codecConfig != null) && (codecConfig.mPlayer != 2)) {
                ((TextureMediaPlayer) player).detachSurfaceTexture();
            }
        }
        createVideoView(this.mContext, this.mVideoViewType);
        // The view is inserted at index 0, beneath any siblings.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        attachTo(this.mVideoViewParent, 0, layoutParams);
    }

    /**
     * Records the view type and returns the existing view if there is one; the type then takes
     * effect only once the current view has been detached.
     */
    public View createVideoView(Context context, int videoViewType) {
        this.mVideoViewType = videoViewType;
        if (this.mVideoView != null) {
            return this.mVideoView.getView();
        }
        // The application context is kept so the player outlives any activity context passed in.
        this.mContext = context.getApplicationContext();
        if (this.mVideoView == null) {
            this.mVideoView = this.mMediaPlayerFactory.createVideoView(context, this.mVideoViewType, getCodecConfig());
            // A player that already exists is bound to the new texture-type view at once, instead
            // of waiting for the proxy's display target callback.
            if (((this.mVideoViewType == 2) || (this.mVideoViewType == 3)) && (this.mPlayer != null)) {
                this.mVideoView.onBindDisplayTarget(this.mPlayer.getPlayer());
            }
        }
        // A failed view creation goes through the full error path, which sets both states to -1
        // and informs the factory.
        if (this.mVideoView == null) {
            this.mErrorListener.onError(null, ERROR_CREATE_VIDEO_VIEW, 0);
            return null;
        }
        // The proxy must be bound before initVideoView, which may call back into onInitVideoView.
        this.mVideoView.onBindProxy(this.mProxy);
        this.mVideoView.initVideoView();
        this.TAG = (BaseVideoView.class.getSimpleName() + "::" + this.mVideoView.getName());
        return this.mVideoView.getView();
    }

    /**
     * Removes the view from the recorded parent and from whatever parent it actually has, then
     * uninitialises it; mVideoViewParent is kept for a later attachVideoView.
     */
    public void detachVideoView() {
        if ((this.mVideoView != null) && (this.mVideoViewParent != null)) {
            this.mVideoViewParent.removeView(this.mVideoView.getView());
        }
        if ((this.mVideoView != null) && (this.mVideoView.getView() != null) && (this.mVideoView.getView().getParent() != null)) {
            ((ViewGroup) this.mVideoView.getView().getParent()).removeView(this.mVideoView.getView());
        }
        if (this.mVideoView != null) {
            this.mVideoView.unInitVideoView();
        }
        this.mVideoView = null;
    }

    public AspectRatio getAspectRatio() {
        return this.mAspectRatio;
    }

    /**
     * Reports 0 once the player is gone, even though the cached percentage is kept.
     */
    public int getBufferPercentage() {
        if (this.mPlayer != null) {
            return this.mCurrentBufferPercentage;
        }
        return 0;
    }

    public PlayerConfig getCodecConfig() {
        return this.mCodecConfig;
    }

    /**
     * Reads the live position only when prepared, in a playback state and not within 300 ms of a
     * resume; otherwise returns the last cached value. Positions above Integer.MAX_VALUE are
     * truncated by the int cast.
     */
    public int getCurrentPosition() {
        if ((isInPlaybackState()) && (!this.mResuming) && (this.mIsPrepared) && (this.mPlayer != null)) {
            long position = this.mPlayer.getCurrentPosition();
            this.mLastPosition = position;
            return (int) position;
        }
        return (int) this.mLastPosition;
    }

    /**
     * Outside a playback state the cache is reset and -1 is returned, so a duration read before
     * preparation never sticks.
     */
    public int getDuration() {
        if (isInPlaybackState()) {
            if (this.mDuration <= 0L) {
                this.mDuration = this.mPlayer.getDuration();
            }
            return (int) this.mDuration;
        }
        this.mDuration = -1L;
        return (int) this.mDuration;
    }

    /**
     * Live values from the player when one exists, else the cached geometry; an
     * IllegalStateException is logged and the partly filled holder is returned.
     */
    public MediaInfoHolder getMediaInfo() {
        MediaInfoHolder holder = new MediaInfoHolder();
        try {
            if (this.mPlayer != null) {
                holder.mVideoWidth = this.mPlayer.getVideoWidth();
                holder.mVideoHeight = this.mPlayer.getVideoHeight();
                holder.mVideoSarNum = this.mPlayer.getVideoSarNum();
                holder.mVideoSarDen = this.mPlayer.getVideoSarDen();
            } else {
                holder.mVideoWidth = this.mVideoWidth;
                holder.mVideoHeight = this.mVideoHeight;
                holder.mVideoSarNum = this.mVideoSarNum;
                holder.mVideoSarDen = this.mVideoSarDen;
            }
            if (this.mVideoView != null) {
                holder.mVoutViewType = this.mVideoView.getName();
            }
            if (this.mPlayer != null) {
                holder.mMediaInfo = this.mPlayer.getMediaInfo();
            }
        } catch (IllegalStateException e) {
            BLog.e(this.TAG, "getMediaInfo -> " + e);
        }
        return holder;
    }

    public int getState() {
        return this.mCurrentState;
    }

    public Uri getUri() {
        return this.mUri;
    }

    public int getVideoViewType() {
        return this.mVideoViewType;
    }

    public View getView() {
        if (this.mVideoView != null) {
            return this.mVideoView.getView();
        }
        return null;
    }

    public boolean isPaused() {
        return this.mCurrentState == 4;
    }

    public boolean isPlayable() {
        return (this.mPlayer != null) && (this.mPlayer.isPlayable());
    }

    public boolean isPlaybackCompleted() {
        return this.mCurrentState == 5;
    }

    /**
     * Third-party codecs are asked directly; otherwise only state 3 counts as playing, so a player
     * that stops by itself is seen only through the listeners.
     */
    public boolean isPlaying() {
        if ((this.mCodecConfig != null) && (this.mCodecConfig.is3rd())) {
            if (this.mPlayer != null) {
                return this.mPlayer.isPlaying();
            }
            return false;
        }
        return this.mCurrentState == 3;
    }

    /**
     * Completed or unprepared players are not paused, but the target still becomes 4 so onPrepared
     * can pause later; an exception from the player leaves the current state unchanged.
     */
    public void pause() {
        if ((isInPlaybackState()) && (this.mCurrentState != 5)) {
            BLog.i(this.TAG, "pause");
            try {
                this.mPlayer.pause();
                this.mCurrentState = 4;
            } catch (Exception ignored) {
            }
        }
        this.mTargetState = 4;
    }

    /**
     * Falls back to defaultValue when no player exists.
     */
    public <T> T require(String key, T defaultValue) {
        if (this.mPlayer != null) {
            return this.mPlayer.require(key, defaultValue);
        }
        return defaultValue;
    }

    public void resetAspectRatio(int parentWidth, int parentHeight) {
        resetAspectRatio(parentWidth, parentHeight, false);
    }

    /**
     * Stores the new parent size, which getDisplaySize then prefers; the layout is recomputed only
     * after an explicit setAspectRatio or when force is set.
     */
    public void resetAspectRatio(int parentWidth, int parentHeight, boolean force) {
        this.mParentWidth = parentWidth;
        this.mParentHeight = parentHeight;
        if (this.mAspectRatio == null) {
            return;
        }
        if ((this.mAspectRatioChanged) || (force)) {
            setAspectRatio(this.mAspectRatio, false);
        }
    }

    /**
     * Reopens the current URI with a fresh player; the pending seek saved by stopPlayback or the
     * lifecycle monitor is applied in onPrepared.
     */
    public void resume() {
        openVideo();
    }

    @SuppressLint({"InlinedApi"})
    public void seekTo(int position) {
        this.mSeekWhenPrepared = position;
        // getDuration returns -1 outside a playback state, so this also stops seeks before
        // preparation.
        if (getDuration() <= 0) {
            return;
        }
        if (isInPlaybackState()) {
            try {
                this.mPlayer.seekTo(position);
                // After completion the pending position is kept, so it can be applied again when
                // the surface callback restarts playback.
                if (!isPlaybackCompleted()) {
                    this.mSeekWhenPrepared = 0;
                }
                // Info listeners are told that buffering started, with INFO_EXTRA_INVOKE_BY_USER
                // as extra, because the seek came from this call rather than from the player.
                if (this.mOnInfoListener != null) {
                    this.mOnInfoListener.onInfo(this.mPlayer.getPlayer(), MediaPlayer.MEDIA_INFO_BUFFERING_START, INFO_EXTRA_INVOKE_BY_USER);
                }
            } catch (IllegalStateException e) {
                // The failed seek is reported but not passed to the error listeners, and the
                // states stay as they were.
                ErrorReporter.report(e);
            }
        }
    }

    public void setAspectRatio(AspectRatio aspectRatio) {
        setAspectRatio(aspectRatio, true);
    }

    public void setCodecConfig(PlayerConfig codecConfig) {
        this.mCodecConfig = codecConfig;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        this.mOnCompletionListener = listener;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        this.mOnErrorListener = listener;
    }

    public void setOnExtraInfoListener(IVideoView.OnExtraInfoListener listener) {
        this.mExtraInfoListener = listener;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        this.mOnInfoListener = listener;
    }

    public void setOnKeyListener(View.OnKeyListener listener) {
        View view = getView();
        if (view != null) {
            view.setOnKeyListener(listener);
        }
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        this.mOnPreparedListener = listener;
    }

    public void setOnPreparedStepListener(IVideoView.OnPreparedStepListener listener) {
        this.mOnPreparedStepListener = listener;
    }

    public void setOnSeekComplete(IMediaPlayer.OnSeekCompleteListener listener) {

        this.mSeekCompleteListener = listener;
    }

    public void setOnVideoDefnChangedListener(IVideoView.OnVideoDefnChangedListener listener) {

        this.mOnVideoDefnChangedListener = listener;
    }

    public void setOnVideoSizeChangedListener(IVideoView.OnVideoSizeChangedListener listener) {
        this.mOnVideoSizeChangedListener = listener;
    }

    public void setPlayParams(IVideoParams videoParams) {
        this.mVideoParams = videoParams;
    }

    /**
     * Uses mReleaseLast, whereas setVideoURI(Uri) below always passes true.
     */
    public void setVideoPath(String path) {
        setVideoPath(path, this.mReleaseLast);
    }

    public void setVideoURI(Uri uri) {
        setVideoURI(uri, true);
    }

    public void setVolume(float leftVolume, float rightVolume) {
        if (this.mPlayer != null) {
            this.mPlayer.setVolume(leftVolume, rightVolume);
        }
    }

    /**
     * Starts a player in a playback state, or, when another owner released it, schedules a reopen;
     * in either case the target becomes 3 and the screen is kept on.
     */
    public void start() {
        if (isInPlaybackState()) {
            try {
                this.mPlayer.start();
                // Marks the actual player as the active one in MediaCenter on every start.
                MediaCenter.getInstance().setActive(PlayerProxyUtils.getActualPlayer(this.mPlayer.getPlayer()));
                // Resuming from pause opens a 300 ms window in which getCurrentPosition returns
                // the cached position; with no view to post on, the window is cancelled at once.
                if (this.mCurrentState == 4) {
                    this.mResuming = true;
                    View view = getView();
                    if (view != null) {
                        if (this.mResumingRunnable == null) {
                            this.mResumingRunnable = createResumingRunnable();
                        }
                        view.postDelayed(this.mResumingRunnable, 300L);
                    } else {
                        this.mResuming = false;
                    }
                }
                this.mCurrentState = 3;
            } catch (IllegalStateException e) {
                BLog.e(this.TAG, "start player error :" + e.getMessage());
                // A failed start goes through the full error path, which removes the view.
                this.mErrorListener.onError(this.mPlayer.getPlayer(), MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        } else {
            // Outside a playback state, start() only reopens when another owner released the
            // player, once per release. The reopen is posted to the view's queue so it runs after
            // the view has been attached.
            if (this.mPlayerStateChangedByOthers) {
                attachVideoView();
                if ((this.mVideoView != null) && (this.mVideoView.getView() != null)) {
                    this.mPlayerStateChangedByOthers = false;
                    this.mVideoView.getView().post(new Runnable() {
                        public void run() {
                            BaseVideoView.this.openVideo(false);
                        }
                    });
                }
            }
        }
        // Set even when nothing started, so onPrepared or the surface callback can start playback
        // later.
        this.mTargetState = 3;
        if (this.mVideoView != null) {
            this.mVideoView.onSetKeepScreenOn(true);
        }
    }

    /**
     * Saves the current position as the pending seek, so a later resume or start continues from
     * it, then frees the player and detaches the view; nothing happens without a player.
     */
    public void stopPlayback() {
        if (this.mPlayer != null) {
            this.mSeekWhenPrepared = getCurrentPosition();
            release(true);
            this.mPlayer = null;
            this.mCurrentState = 0;
            this.mTargetState = 0;
        }
    }

    /**
     * Frees the player but keeps the view and the target state; resume() then reopens the same
     * URI.
     */
    public void suspend() {
        release(false);
    }

    /**
     * Reopens the new path; openVideo passes the old player's surface texture on to the new player
     * when both use the built-in codec.
     */
    public void switchQualityDefinition(String path) {

        setVideoPath(path);
    }

    /**
     * Base type for the anonymous proxy built in the constructor; its private constructor means
     * only code inside BaseVideoView can extend it.
     */
    abstract class AbsVideoViewProxy
            implements IVideoViewProxy {
        private AbsVideoViewProxy() {
        }
    }
}
