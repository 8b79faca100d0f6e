/*
 * Unwraps nested MediaPlayerProxy layers, however deep, and returns the innermost player; a
 * non-proxy or null comes back unchanged.
 */
package tv.danmaku.videoplayer.core.media;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.MediaPlayerProxy;

public class PlayerProxyUtils {
    public static IMediaPlayer getActualPlayer(IMediaPlayer player) {
        while (player instanceof MediaPlayerProxy) {
            player = ((MediaPlayerProxy) player).getInternalMediaPlayer();
        }
        return player;
    }
}
