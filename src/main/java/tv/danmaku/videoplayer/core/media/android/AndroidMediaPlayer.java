/*
 * Adapts the platform android.media.MediaPlayer to the SimpleMediaPlayer interface. The
 * constructor registers this object as every platform listener, and each callback forwards to the
 * matching notify method of the base class. mIsPrepared is set by onPrepared and cleared by each
 * setDataSource. mIsReleased is set once by release or releaseAsync and is then checked, under
 * mInitLock, before any surface or display is attached. The expected call order is setDataSource,
 * then prepare or prepareAsync, then start. A display set through setDisplay releases the player
 * when its surface is destroyed, unless setKeepInBackground(true) was called.
 */
package tv.danmaku.videoplayer.core.media.android;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;

import tv.danmaku.android.log.BLog;
import tv.danmaku.ijk.media.player.MediaInfo;
import tv.danmaku.videoplayer.core.android.utils.BuildHelper;
import tv.danmaku.videoplayer.core.media.IReleaseAsync;
import tv.danmaku.videoplayer.core.media.SimpleMediaPlayer;

/**
 * 功能：基于系统Android.media.MediaPlayer，封装的播放器，只能输出到Surface和SurfaceHolder
 */
public class AndroidMediaPlayer extends SimpleMediaPlayer implements MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener,
        MediaPlayer.OnVideoSizeChangedListener, IReleaseAsync {
    public static final String TAG = "tv.danmaku.videoplayer.core.media.android.AndroidMediaPlayer";
    /**
     * Shared by all instances and built on the first getMediaInfo call, so every player returns
     * the same MediaInfo object.
     */
    private static MediaInfo sMediaInfo = null;

    /**
     * True from onPrepared until the next setDataSource; getCurrentPosition reads it to tell an
     * unprepared player from a prepared one.
     */
    private boolean mIsPrepared = false;
    /**
     * Set once by release or releaseAsync; both then return early on later calls, and setDisplay
     * and setSurface stop touching the platform player.
     */
    private boolean mIsReleased = false;
    private boolean mKeepInBackground;
    private MediaPlayer mMediaPlayer = null;
    /**
     * Held by the constructor while it wires the listeners, and by setDisplay and setSurface
     * around their released check, so those steps do not interleave.
     */
    private Object mInitLock = new Object();
    private String mDataSource;

    /**
     * Instances are obtained through create; each one owns a fresh platform MediaPlayer.
     */
    protected AndroidMediaPlayer() {
        synchronized (mInitLock) {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setOnBufferingUpdateListener(this);
            mMediaPlayer.setOnCompletionListener(this);
            mMediaPlayer.setOnErrorListener(this);
            mMediaPlayer.setOnInfoListener(this);
            mMediaPlayer.setOnPreparedListener(this);
            mMediaPlayer.setOnSeekCompleteListener(this);
            mMediaPlayer.setOnVideoSizeChangedListener(this);
        }
    }

    public static AndroidMediaPlayer create(Context c) {
        return new AndroidMediaPlayer();
    }

    @Override
    public long getCurrentPosition() {
        // Returns -1 before preparation; after preparation a platform IllegalStateException, such
        // as one from a released player, yields 0.
        if (mIsPrepared) {
            try {
                return mMediaPlayer.getCurrentPosition();
            } catch (IllegalStateException e) {
                return 0;
            }
        }

        return -1;
    }

    @Override
    public String getDataSource() {
        return mDataSource;
    }

    @Override
    public long getDuration() {
        // Not gated on mIsPrepared; a platform IllegalStateException is logged and turned into 0.
        try {
            return mMediaPlayer.getDuration();
        } catch (IllegalStateException e) {
            BLog.w(TAG, "getDuration:" + e);
            return 0;
        }
    }

    @Override
    public MediaInfo getMediaInfo() {
        // The fixed values describe the platform decoders; they do not depend on the media being
        // played.
        if (sMediaInfo == null) {
            MediaInfo mi = new MediaInfo();
            mi.mMediaPlayerName = "V1: android";
            mi.mVideoDecoder = "android";
            mi.mVideoDecoderImpl = "HW";
            mi.mAudioDecoder = "android";
            mi.mAudioDecoderImpl = "HW";
            sMediaInfo = mi;
        }

        return sMediaInfo;
    }

    @Override
    public int getVideoHeight() {
        return mMediaPlayer.getVideoHeight();
    }

    /**
     * The sample aspect ratio is always reported as 1:1, matching the 1, 1 that onVideoSizeChanged
     * passes on.
     */
    @Override
    public int getVideoSarDen() {
        return 1;
    }

    @Override
    public int getVideoSarNum() {
        return 1;
    }

    @Override
    public int getVideoWidth() {
        return mMediaPlayer.getVideoWidth();
    }

    @Override
    public boolean isPlaying() {
        // A platform IllegalStateException is logged and reported as not playing.
        try {
            return mMediaPlayer.isPlaying();
        } catch (IllegalStateException e) {
            BLog.w(TAG, "isPlaying:" + e.getMessage());
        }

        return false;
    }

    public boolean isPrepared() {
        return mIsPrepared;
    }

    public boolean isReleased() {
        return mIsReleased;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        notifyOnBufferingUpdate(percent);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        notifyOnCompletion();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        return notifyOnError(what, extra);
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        // The timestamp is milliseconds since boot from SystemClock.elapsedRealtime.
        return notifyOnInfo(what, extra, SystemClock.elapsedRealtime());
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // The flag is set before listeners are notified, so a listener that calls
        // getCurrentPosition gets a real position instead of -1.
        mIsPrepared = true;
        notifyOnPrepared();
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        notifyOnSeekComplete();
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        notifyOnVideoSizeChanged(width, height, 1, 1);
    }

    @Override
    public void pause() throws IllegalStateException {
        mMediaPlayer.pause();
    }

    /**
     * Blocks until preparation ends; prepareAsync returns at once and completion arrives through
     * onPrepared.
     */
    public void prepare() throws IllegalStateException, IOException {
        mMediaPlayer.prepare();
    }

    @Override
    public void prepareAsync() throws IllegalStateException {
        mMediaPlayer.prepareAsync();
    }

    @Override
    public void release() {
        BLog.i("", "player release()");
        // A second call returns at once, so the platform player is released at most once through
        // this class.
        if (mIsReleased)
            return;
        mIsReleased = true;
        try {
            mMediaPlayer.release();
        } catch (SecurityException e) {
            // MediaPlayer.release() may throw SecurityException on some devices; it is logged and ignored.
            BLog.e(TAG, "WTF!! MediaPlayer.release write settings without permission");
        }
    }

    @Override
    public void releaseAsync() {
        BLog.i("", "player releaseAsync()");
        if (mIsReleased)
            return;
        // The flag is set on the caller's thread before the worker starts, so setDisplay,
        // setSurface and a later release see the player as released at once.
        mIsReleased = true;
        new Thread("Android MediaPlayer release") {
            @Override
            public void run() {
                // Any Exception or Error from the platform release is logged at debug level and
                // does not escape the worker thread.
                try {
                    mMediaPlayer.release();
                } catch (Exception e) {
                    BLog.d(TAG, "releaseAsync:" + e.getMessage());
                } catch (Error e) {
                    BLog.d(TAG, "releaseAsync:" + e.getMessage());
                }
            }
        }.start();
    }

    @Override
    public void reset() {
        BLog.i("", "player reset()");
        try {
            // Exceptions and Errors are logged and swallowed; mIsPrepared is left as it is, since
            // only setDataSource clears it.
            mMediaPlayer.reset();
        } catch (Exception e) {
            BLog.d(TAG, "reset:" + e.getMessage());
        } catch (Error e) {
            BLog.d(TAG, "reset:" + e.getMessage());
        }
    }

    @Override
    public void seekTo(long msec) throws IllegalStateException {
        // The cast keeps the low 32 bits, so a msec above 2147483647 wraps to a negative position.
        mMediaPlayer.seekTo((int) msec);
    }

    @Override
    public void setAudioStreamType(int streamtype) {
        mMediaPlayer.setAudioStreamType(streamtype);
    }

    @Override
    public void setDataSource(Context context, Uri uri) throws IOException, IllegalArgumentException,
            SecurityException, IllegalStateException {
        // The listener can rewrite the "url" entry of the Bundle; a non-empty value that differs
        // replaces the uri, while an empty, missing or unchanged value keeps the original.
        if (mExtraListener != null) {
            Bundle data = new Bundle();
            String originalUrl = uri.toString();
            data.putString("url", originalUrl);
            // lets the listener replace the play url
            mExtraListener.onNativeInvoke(65574, data);
            String url = data.getString("url", "");
            if (!TextUtils.isEmpty(url) && !TextUtils.equals(originalUrl, url)) {
                uri = Uri.parse(url);
            }
        }

        BLog.i(TAG, "playing url: " + uri);
        // Cleared before the platform call, so a failed setDataSource still leaves the player
        // marked unprepared.
        mIsPrepared = false;
        mDataSource = uri.toString();
        mMediaPlayer.setDataSource(context, uri);
    }

    @Override
    public void setDataSource(String url) throws IOException, IllegalArgumentException, IllegalStateException {
        // Checked before the listener runs, so the listener never sees an empty url.
        if (TextUtils.isEmpty(url))
            throw new IllegalArgumentException("url is empty or null.");
        if (mExtraListener != null) {
            Bundle data = new Bundle();
            data.putString("url", url);
            // lets the listener replace the play url
            mExtraListener.onNativeInvoke(65574, data);
            String newUrl = data.getString("url", "");
            if (!TextUtils.isEmpty(newUrl) && !TextUtils.equals(url, newUrl)) {
                url = newUrl;
            }
        }

        mIsPrepared = false;
        mDataSource = url;

        if (!BuildHelper.isApi11_HoneyCombOrLater()) {
            Uri uri = Uri.parse(url);
            String path = uri.getLastPathSegment();
            if (!TextUtils.isEmpty(path) && path.contains(".m3u8")) {
                BLog.v(TAG, "def play use httplive for m3u8");
                url = uri.buildUpon().scheme("httplive").toString();
            }
        }

        BLog.v(TAG, "def play " + url);
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if (!TextUtils.isEmpty(scheme) && scheme.equalsIgnoreCase("file")) {
            mMediaPlayer.setDataSource(uri.getPath());
        } else {
            mMediaPlayer.setDataSource(url);
        }

        // The string overload always sets the music stream type after the data source; the Uri
        // overload does not set one.
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
    }

    @Override
    public void setDisplay(SurfaceHolder sh) {
        synchronized (mInitLock) {
            if (!mIsReleased) {
                mMediaPlayer.setDisplay(sh);
                if (sh != null) {
                    // The callback is added on each call with a non-null holder, tying the
                    // player's life to that surface.
                    sh.addCallback(mSurfaceCallback);
                }
            }
        }
    }

    @Override
    public void setKeepInBackground(boolean keepInBackground) {
        // Read only by the surface callback when the display surface is destroyed.
        mKeepInBackground = keepInBackground;
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        mMediaPlayer.setScreenOnWhilePlaying(screenOn);
    }

    @Override
    public void setSurface(Surface surface) {
        synchronized (mInitLock) {
            if (!mIsReleased) {
                mMediaPlayer.setSurface(surface);
            }
        }
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        BLog.i("", "player setVolume()");
        mMediaPlayer.setVolume(leftVolume, rightVolume);
    }

    @Override
    public void start() throws IllegalStateException {
        mMediaPlayer.start();
    }

    @Override
    public void stop() throws IllegalStateException {
        mMediaPlayer.stop();
    }

    /**
     * Only surfaceDestroyed acts; creation and size changes are ignored.
     */
    private SurfaceHolder.Callback mSurfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // Unless setKeepInBackground(true) was called, losing the display surface releases the
            // player, as release() does.
            if (mMediaPlayer != null && !mKeepInBackground)
                release();
        }
    };
}
