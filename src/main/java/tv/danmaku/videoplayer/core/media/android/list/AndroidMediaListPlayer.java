/*
 * Maps one timeline onto several system-player segments. The index in mOrder, together with the
 * source's start times, converts between whole-list and in-segment positions, and a switch resets
 * and re-prepares the same player. While a switch is pending, mSwitching makes onPrepared apply
 * the remembered seek and play state itself instead of reporting a new prepare.
 */
package tv.danmaku.videoplayer.core.media.android.list;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.IOException;

import tv.danmaku.videoplayer.core.media.android.AndroidMediaPlayer;
import tv.danmaku.videoplayer.core.media.resource.MediaSource;

/**
 * Plays the segments of a MediaSource one after another on the system player, as one video: the
 * position, the duration and seeks are over the whole list. Listeners hear one prepared and one
 * completion for the list; a source of one segment plays as a plain AndroidMediaPlayer.
 */
public class AndroidMediaListPlayer extends AndroidMediaPlayer {
    private final Context mContext;
    private MediaSource mSource;
    /**
     * Index of the segment now loaded; setMediaSource resets it to 0.
     */
    private int mOrder;
    private boolean mSwitching;
    private long mSeekWhenSwitched;
    private boolean mPlayWhenSwitched;

    private AndroidMediaListPlayer(Context context) {
        mContext = context.getApplicationContext();
    }

    public static AndroidMediaListPlayer create(Context context) {
        return new AndroidMediaListPlayer(context);
    }

    /** The segments to play; the caller opens the first. */
    public void setMediaSource(MediaSource source) {
        mSource = source;
        mOrder = 0;
    }

    private boolean hasSegments() {
        // Needs more than one segment; with one segment or none, every override falls through to
        // the plain player.
        return mSource != null && mSource.mSegmentList.size() > 1;
    }

    @Override
    public long getDuration() {
        return hasSegments() ? mSource.getTotalDuration() : super.getDuration();
    }

    @Override
    public long getCurrentPosition() {
        long position = super.getCurrentPosition();
        // Negative positions pass through unchanged. If segment 1 starts at 60000 and the player
        // is 30000 into it, the result is 90000.
        return hasSegments() && position >= 0 ? mSource.getStartTime(mOrder) + position : position;
    }

    @Override
    public void seekTo(long msec) {
        if (!hasSegments()) {
            super.seekTo(msec);
            return;
        }
        int order = mSource.getOrderByTime(msec);
        // For example, if getOrderByTime(90000) gives 1 and segment 1 starts at 60000, the seek is
        // 30000 into segment 1.
        long inSegment = msec - mSource.getStartTime(order);
        if (order == mOrder && !mSwitching) {
            super.seekTo(inSegment);
        } else {
            // A seek into another segment, or any seek while a switch is pending, goes through
            // switchTo. ORing in mPlayWhenSwitched keeps a pending switch's intent to play, since
            // isPlaying is false while it prepares.
            switchTo(order, inSegment, isPlaying() || mPlayWhenSwitched);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (hasSegments() && mOrder + 1 < mSource.mSegmentList.size()) {
            // Moves to the next segment from its start and keeps playing; only the last segment's
            // completion reaches listeners.
            switchTo(mOrder + 1, 0, true);
        } else {
            super.onCompletion(mp);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (!mSwitching) {
            super.onPrepared(mp);
            return;
        }
        mSwitching = false;
        // A seek of 0 is skipped, since a freshly prepared segment starts there anyway.
        if (mSeekWhenSwitched > 0) {
            mp.seekTo((int) mSeekWhenSwitched);
        }
        if (mPlayWhenSwitched) {
            mp.start();
        }
    }

    /** Opens another segment in the same system player; the Uri overload keeps the prepared state. */
    private void switchTo(int order, long seek, boolean play) {
        mOrder = order;
        mSeekWhenSwitched = seek;
        mPlayWhenSwitched = play;
        mSwitching = true;
        // reset returns the system player to its idle state, which setDataSource requires before a
        // new segment can be set.
        reset();
        try {
            setDataSource(mContext, Uri.parse(mSource.mSegmentList.get(order).getPreferredUrl()));
            prepareAsync();
        } catch (IOException | RuntimeException e) {
            // Any failure to open the segment goes down the error path with a null player.
            onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        }
    }
}
