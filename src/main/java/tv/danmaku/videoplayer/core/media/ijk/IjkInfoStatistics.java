/*
 * Periodically samples a running IjkMediaPlayer's buffered audio and video (duration and bytes)
 * and its decode and output frame rates, and writes them to the Android log. updateInfoStatistics
 * binds a player and schedules the first sample 5000 ms later. Each handled message reschedules
 * the next one until stopUpdateInfoStatistics sets the stop flag. Being a Handler, it runs the
 * samples on the looper it was created on.
 */
package tv.danmaku.videoplayer.core.media.ijk;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.Locale;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class IjkInfoStatistics extends Handler {
    private static final String TAG = "IjkInfoStatistics";

    private static final int MSG_UPDATE = 1;

    private IjkMediaPlayer mIjkMediaPlayer;

    private Boolean mIsStop;

    /**
     * Durations of 1000 ms or more print as seconds with two decimals, so 1500 gives "1.50 sec"
     * and 800 gives "800 msec".
     */
    private static String formatedDurationMilli(long duration) {
        if (duration >= 1000) {
            return String.format(Locale.US, "%.2f sec", ((float) duration) / 1000);
        } else {
            return String.format(Locale.US, "%d msec", duration);
        }
    }

    /**
     * Bytes use 1024-based units but decimal thresholds: 150000 becomes 150000/1048576 and prints
     * "0.14 MB"; 500 gives "0.5 KB"; 99 gives "99 B".
     */
    private static String formatedSize(long bytes) {
        if (bytes >= 100000) {
            return String.format(Locale.US, "%.2f MB", ((float) bytes) / 1024 / 1024);
        } else if (bytes >= 100) {
            return String.format(Locale.US, "%.1f KB", ((float) bytes) / 1024);
        } else {
            return String.format(Locale.US, "%d B", bytes);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        long vcacheTimeMilli = mIjkMediaPlayer.getVideoCachedDuration();
        long acacheTimeMilli = mIjkMediaPlayer.getAudioCachedDuration();
        long vcacheBytes = mIjkMediaPlayer.getVideoCachedBytes();
        long acacheBytes = mIjkMediaPlayer.getAudioCachedBytes();
        float videoOutputFramesPerSecond = mIjkMediaPlayer.getVideoOutputFramesPerSecond();
        float videoDecodeFramesPerSecond = mIjkMediaPlayer.getVideoDecodeFramesPerSecond();

        Log.i(TAG, "v-cache:" + formatedDurationMilli(vcacheTimeMilli) + "," + formatedSize(vcacheBytes));
        Log.i(TAG, "a-cache:" + formatedDurationMilli(acacheTimeMilli) + "," + formatedSize(acacheBytes));
        Log.i(TAG, "fps:" + String.format(Locale.US, "dec:%.2f / output:%.2f", videoDecodeFramesPerSecond, videoOutputFramesPerSecond));

        // Removing any pending update first keeps a single sampling loop alive even if an update
        // was also queued elsewhere.
        removeMessages(MSG_UPDATE);
        if (!mIsStop) {
            sendEmptyMessageDelayed(MSG_UPDATE, 5000);
        }
    }

    public void stopUpdateInfoStatistics() {
        mIsStop = true;
        removeMessages(MSG_UPDATE);
    }

    /**
     * Must be called before any message is handled, because the player and stop flag are only
     * assigned here.
     */
    public void updateInfoStatistics(IjkMediaPlayer mediaPlayer) {
        mIjkMediaPlayer = mediaPlayer;
        mIsStop = false;

        removeMessages(MSG_UPDATE);
        sendEmptyMessageDelayed(MSG_UPDATE, 5000);
    }
}
