// Stand-in for the maker's ijkplayer engine (native code, not rebuilt here): it keeps the options it is given and
// runs the player's states on the main looper; the platform's MediaMetadataRetriever tells it a source's length and
// picture size, or that the source can't be opened. It decodes nothing and never loads native libraries.
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import tv.danmaku.ijk.media.player.misc.ITrackInfo;

public final class IjkMediaPlayer extends AbstractMediaPlayer {
    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_PLAYER = 4;

    private static final int IDLE = 0, INITIALIZED = 1, PREPARING = 2, PREPARED = 3, STARTED = 4, PAUSED = 5,
            STOPPED = 6, COMPLETED = 7, ERROR = 8, END = 9;

    public interface OnMediaCodecSelectListener {
        String onMediaCodecSelect(IMediaPlayer mp, String mimeType, int profile, int level);
    }

    public interface OnNativeInvokeListener {
        boolean onNativeInvoke(int what, Bundle args);
    }

    /**
     * Listeners are always called on the main looper, even for a player built on another looper
     * thread; the library posts to the creating thread's looper when it has one.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Map<String, String> mOptions = new HashMap<>();
    private IjkMediaPlayerTracker mTracker;
    private String mDataSource;
    private int mState = IDLE;
    private long mDuration;
    private long mPosition;
    private long mStartedAt;
    private int mVideoWidth;
    private int mVideoHeight;

    private final Runnable mCompletion = new Runnable() {
        @Override
        public void run() {
            mPosition = mDuration;
            mState = COMPLETED;
            notifyOnCompletion();
        }
    };

    public IjkMediaPlayer(IjkLibLoader libLoader, Context context) {
    }

    /**
     * Only start-on-prepared is ever read back; every other option is stored under a
     * "category:name" key and changes nothing, where the library hands each one to the engine.
     */
    public void setOption(int category, String name, long value) {
        mOptions.put(category + ":" + name, String.valueOf(value));
    }

    public void setOption(int category, String name, String value) {
        mOptions.put(category + ":" + name, value);
    }

    /** The value last set for an option, or null. */
    public String getOption(int category, String name) {
        return mOptions.get(category + ":" + name);
    }

    public void setOnTrackerListener(OnTrackerListener listener, Context context) {
        mTracker = new IjkMediaPlayerTracker(listener, context);
    }

    public void initIjkMediaPlayerTracker(String parent, int playMode, String abgroup, int enter, String jumpFrom,
                                          long contentLen, int reportID, String buvid) {
        mTracker.initIjkMediaPlayerTracker(parent, playMode, abgroup, enter, jumpFrom, contentLen, reportID, buvid);
    }

    /** Decoding is the engine's, so no codec is ever asked for. */
    public void setOnMediaCodecSelectListener(OnMediaCodecSelectListener listener) {
    }

    /** The engine's protocol hooks would call it; this stand-in opens its sources itself. */
    public void setOnNativeInvokeListener(OnNativeInvokeListener listener) {
    }

    @Override
    public void setDataSource(String path) throws IOException {
        if (mState != IDLE) {
            throw new IllegalStateException("setDataSource in state " + mState);
        }
        mDataSource = path;
        mState = INITIALIZED;
    }

    @Override
    public void setDataSource(Context context, Uri uri) throws IOException {
        setDataSource(uri.toString());
    }

    /**
     * The headers are dropped, unlike the library, which sends them with the request.
     */
    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException {
        setDataSource(uri.toString());
    }

    @Override
    public void setDataSource(FileDescriptor fd) throws IOException {
        throw new IOException("file descriptors are not opened by this stand-in");
    }

    @Override
    public String getDataSource() {
        return mDataSource;
    }

    /** Opens the source (behind its protocol hooks, e.g. "async:ijkhttphook:http://...") and answers on the main looper. */
    @Override
    public void prepareAsync() {
        if (mState != INITIALIZED && mState != STOPPED) {
            throw new IllegalStateException("prepareAsync in state " + mState);
        }
        mState = PREPARING;
        if (mTracker != null) {
            mTracker.willPrepare(this, SystemClock.elapsedRealtime());
        }
        String url = mDataSource;
        int hooks = url.lastIndexOf(':', url.indexOf("://") < 0 ? url.length() : url.indexOf("://") - 1);
        url = url.substring(hooks + 1);
        // The source is opened and read on the calling thread before this returns, so a network
        // URL blocks the caller; the library prepares on its own thread.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        Runnable answer;
        try {
            if (url.startsWith("http://") || url.startsWith("https://")) {
                retriever.setDataSource(url, new HashMap<String, String>());
            } else {
                retriever.setDataSource(Uri.parse(url).getPath());
            }
            final long duration = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            final int width = (int) parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            final int height = (int) parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            answer = new Runnable() {
                @Override
                public void run() {
                    if (mState != PREPARING) {
                        return;
                    }
                    mDuration = duration;
                    mVideoWidth = width;
                    mVideoHeight = height;
                    mPosition = 0;
                    mState = PREPARED;
                    if (mTracker != null) {
                        mTracker.didPrepare(IjkMediaPlayer.this, SystemClock.elapsedRealtime());
                    }
                    notifyOnVideoSizeChanged(width, height, 1, 1);
                    notifyOnPrepared();
                    // Left unset, the option means no auto-start here, while the engine's default
                    // for it is to start.
                    if ("1".equals(getOption(OPT_CATEGORY_PLAYER, "start-on-prepared"))) {
                        start();
                    }
                }
            };
        } catch (RuntimeException e) {
            answer = new Runnable() {
                @Override
                public void run() {
                    if (mState == PREPARING) {
                        mState = ERROR;
                        notifyOnError(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
                    }
                }
            };
        } finally {
            try {
                retriever.release();
            } catch (IOException ignored) {
            }
        }
        mHandler.post(answer);
    }

    private static long parse(String value) {
        try {
            return value == null ? 0 : Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public void start() {
        if (mState != PREPARED && mState != PAUSED && mState != STARTED && mState != COMPLETED) {
            throw new IllegalStateException("start in state " + mState);
        }
        if (mState == STARTED) {
            return;
        }
        if (mDuration > 0 && mPosition >= mDuration) {
            mPosition = 0;
        }
        mState = STARTED;
        mStartedAt = SystemClock.uptimeMillis();
        // Playback is only a clock: resumed at 4000 of 10000 ms, completion is posted 6000 ms
        // later; a length of 0 posts none, so it never completes.
        if (mDuration > 0) {
            mHandler.postDelayed(mCompletion, mDuration - mPosition);
        }
    }

    @Override
    public void pause() {
        if (mState == STARTED) {
            mPosition = getCurrentPosition();
            mHandler.removeCallbacks(mCompletion);
            mState = PAUSED;
        } else if (mState != PAUSED) {
            throw new IllegalStateException("pause in state " + mState);
        }
    }

    @Override
    public void stop() {
        mHandler.removeCallbacks(mCompletion);
        mPosition = 0;
        mState = STOPPED;
    }

    @Override
    public void seekTo(final long msec) {
        if (mState < PREPARED || mState == STOPPED || mState > COMPLETED) {
            throw new IllegalStateException("seekTo in state " + mState);
        }
        if (mTracker != null) {
            mTracker.willSeekTo(this, msec, SystemClock.elapsedRealtime());
        }
        // The position moves at once and is clamped to 0..length, so seekTo(-5) gives 0; only the
        // seek-complete call waits for the looper.
        mPosition = Math.max(0, mDuration > 0 ? Math.min(msec, mDuration) : msec);
        if (mState == STARTED) {
            mHandler.removeCallbacks(mCompletion);
            mState = PAUSED;
            start();
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mTracker != null) {
                    mTracker.didSeekTo(IjkMediaPlayer.this, SystemClock.elapsedRealtime());
                }
                notifyOnSeekComplete();
            }
        });
    }

    @Override
    public long getCurrentPosition() {
        if (mState != STARTED) {
            return mPosition;
        }
        long position = mPosition + SystemClock.uptimeMillis() - mStartedAt;
        return mDuration > 0 ? Math.min(position, mDuration) : position;
    }

    @Override
    public long getDuration() {
        return mDuration;
    }

    @Override
    public boolean isPlaying() {
        return mState == STARTED;
    }

    @Override
    public void release() {
        if (mState == END) {
            return;
        }
        if (mTracker != null) {
            mTracker.willShutDown(this, SystemClock.elapsedRealtime());
        }
        reset();
        mState = END;
        if (mTracker != null) {
            mTracker.didShutDown(this, SystemClock.elapsedRealtime());
        }
    }

    @Override
    public void reset() {
        mHandler.removeCallbacksAndMessages(null);
        mDataSource = null;
        mDuration = mPosition = 0;
        mVideoWidth = mVideoHeight = 0;
        mState = IDLE;
    }

    @Override
    public int getVideoWidth() {
        return mVideoWidth;
    }

    @Override
    public int getVideoHeight() {
        return mVideoHeight;
    }

    /**
     * Fixed at 1, as is the denominator, so every picture counts as having square pixels.
     */
    @Override
    public int getVideoSarNum() {
        return 1;
    }

    @Override
    public int getVideoSarDen() {
        return 1;
    }

    @Override
    public MediaInfo getMediaInfo() {
        // Only the player name is set; decoder names and mMeta stay null, where the library fills
        // them from the engine.
        MediaInfo info = new MediaInfo();
        info.mMediaPlayerName = "ijkplayer";
        return info;
    }

    @Override
    public void setDisplay(SurfaceHolder sh) {
    }

    @Override
    public void setSurface(Surface surface) {
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
    }

    @Override
    public void setAudioStreamType(int streamType) {
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
    }

    @Override
    public void setKeepInBackground(boolean keepInBackground) {
    }

    @Override
    public void setWakeMode(Context context, int mode) {
    }

    /**
     * Looping is ignored: a finished source stays completed and isLooping is always false.
     */
    @Override
    public void setLooping(boolean looping) {
    }

    @Override
    public boolean isLooping() {
        return false;
    }

    @Override
    public boolean isPlayable() {
        return true;
    }

    @Override
    public void setLogEnabled(boolean enable) {
    }

    @Override
    public int getAudioSessionId() {
        return 0;
    }

    @Override
    public ITrackInfo[] getTrackInfo() {
        return null;
    }

    // What the engine measures while it reads and decodes; this stand-in does neither, so all stay 0.

    public float getSpeed(float defaultValue) {
        return 1.0f;
    }

    public Bundle getDashStreamInfo() {
        return null;
    }

    public long getVideoCachedDuration() {
        return 0;
    }

    public long getAudioCachedDuration() {
        return 0;
    }

    public long getVideoCachedBytes() {
        return 0;
    }

    public long getAudioCachedBytes() {
        return 0;
    }

    public long getVideoCachedPackets() {
        return 0;
    }

    public long getAudioCachedPackets() {
        return 0;
    }

    public long getBufferingVideoCachedDuration() {
        return 0;
    }

    public long getBufferingAudioCachedDuration() {
        return 0;
    }

    public long getBufferingVideoCachedBytes() {
        return 0;
    }

    public long getBufferingAudioCachedBytes() {
        return 0;
    }

    public long getBufferingVideoCachedPackets() {
        return 0;
    }

    public long getBufferingAudioCachedPackets() {
        return 0;
    }

    public float getVideoOutputFramesPerSecond() {
        return 0;
    }

    public float getVideoDecodeFramesPerSecond() {
        return 0;
    }

    public float getDropFrameRate() {
        return 0;
    }

    public long getTcpSpeed() {
        return 0;
    }

    public long getAsyncInitDecoderErrorCode() {
        return 0;
    }

    public long getDemuxErrorCode() {
        return 0;
    }

    public long getHWDecodeErrorCode() {
        return 0;
    }

    public long getTrafficStatisticByteCount() {
        return 0;
    }

    public long getCacheDeficitBytes() {
        return 0;
    }

    public long getCacheCheckCount() {
        return 0;
    }

    public long getCacheDeficitCount() {
        return 0;
    }

    public long getCacheCurBitrate() {
        return 0;
    }

    public long getCacheNetRetry() {
        return 0;
    }

    public long getCacheCurTcpSpeed() {
        return 0;
    }
}
