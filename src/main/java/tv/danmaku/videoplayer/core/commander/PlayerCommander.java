/*
 * Chooses the IPlayerCommander implementation that fits the concrete player behind an
 * IMediaPlayer. Each check first unwraps any proxy through PlayerProxyUtils, so a wrapped player
 * is matched by its underlying type.
 */
package tv.danmaku.videoplayer.core.commander;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.videoplayer.core.media.PlayerProxyUtils;
import tv.danmaku.videoplayer.core.media.android.AndroidMediaPlayer;
import tv.danmaku.videoplayer.core.media.android.list.AndroidMediaListPlayer;

public class PlayerCommander {
	public static IPlayerCommander create(IMediaPlayer player) {
		// The checks run in a fixed order: Ijk, then Android list, then plain Android, and the
		// first match wins. A player that matches none of them, including one whose unwrap result
		// is null, gets SimpleMediaPlayer2Commander.
		if (isIjk(player)) {
			return new IjkCommander(player);
		} else if (isAndroidList(player)) {
			return new AndroidListCommander(player);
		} else if (isAndroid(player)) {
			return new AndroidCommander(player);
		} else {
			return new SimpleMediaPlayer2Commander(player);
		}
	}

	private static boolean isAndroid(IMediaPlayer player) {
		return PlayerProxyUtils.getActualPlayer(player) instanceof AndroidMediaPlayer;
	}

	private static boolean isAndroidList(IMediaPlayer player) {
		return PlayerProxyUtils.getActualPlayer(player) instanceof AndroidMediaListPlayer;
	}

	private static boolean isIjk(IMediaPlayer player) {
		return PlayerProxyUtils.getActualPlayer(player) instanceof IjkMediaPlayer;
	}
}
