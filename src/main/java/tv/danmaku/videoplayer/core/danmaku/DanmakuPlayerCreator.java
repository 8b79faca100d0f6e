/*
 * Builds the danmaku player and inspects MediaInfo. create returns a new DanmakuPlayerDFM whatever
 * engine, config and info it gets.
 */
package tv.danmaku.videoplayer.core.danmaku;

import tv.danmaku.ijk.media.player.MediaInfo;
import tv.danmaku.videoplayer.core.media.resource.PlayerConfig;

public class DanmakuPlayerCreator {

    private static final String TAG = "DanmakuPlayerCreator";

    public static IDanmakuPlayer create(int engine, PlayerConfig config, MediaInfo info) {
        return new DanmakuPlayerDFM();
    }

    public static boolean isMediaCodec(MediaInfo info) {
        // The decoder name is compared ignoring case, while the player name must match exactly; a
        // null info gives false in both.
        return info != null && info.mVideoDecoder != null && info.mVideoDecoder.equalsIgnoreCase(
            "mediacodec");
    }

    public static boolean isTencentMediaPlayer(MediaInfo info) {
        return info != null && "TMediaPlayer".equals(info.mMediaPlayerName);
    }
}
