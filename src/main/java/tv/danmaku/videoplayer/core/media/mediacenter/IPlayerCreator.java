/*
 * Creates a player for a PlayerConfig, with any extra creation arguments passed through params,
 * and takes back players through releasePlayer.
 */
package tv.danmaku.videoplayer.core.media.mediacenter;

import android.content.Context;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.videoplayer.core.media.resource.PlayerConfig;

/**
 * Makes a player for a config and takes it back when its owner is done with it.
 */
public interface IPlayerCreator {
    IMediaPlayer createMediaPlayer(Context context, PlayerConfig config, Object... params);

    void releasePlayer(IMediaPlayer mediaPlayer);
}
