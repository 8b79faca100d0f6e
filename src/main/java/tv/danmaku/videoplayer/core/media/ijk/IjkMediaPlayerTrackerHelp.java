/*
 * Forwards each report from the native player's tracker to EventTracker under a fixed table id,
 * with false passed as the first argument.
 */
package tv.danmaku.videoplayer.core.media.ijk;

import app.nativelib.EventTracker;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class IjkMediaPlayerTrackerHelp implements IMediaPlayer.OnTrackerListener {

    public static final String TABLE_IJKPLAYER_ANDROID_TRACKER = "001595";

    @Override
    public void onTrackerReport(String... extras) {
        EventTracker.getInstance().report(false, TABLE_IJKPLAYER_ANDROID_TRACKER, extras);
    }
}
