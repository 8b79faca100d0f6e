/*
 * Defines what a commander is: it is itself an IMediaPlayer, so owners drive playback through it,
 * while openVideo, act and require add the player-specific steps of opening a source and reaching
 * extra features.
 */
package tv.danmaku.videoplayer.core.commander;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.videoplayer.core.videoview.IVideoParams;

/**
 * Drives one player the way its kind needs: it is used as the player itself, opens sources for it,
 * and takes commands only some players know.
 */
public interface IPlayerCommander extends IMediaPlayer {
    /** The player driven, as it was handed in (possibly wrapped). */
    IMediaPlayer getPlayer();

    /** Runs a command such as "SetOnExtraInfoListener"; unknown commands do nothing. */
    Object act(String command, Object... args);

    /** A value the player offers under a key, or the default. */
    <T> T require(String key, T defaultValue);

    /** Sets the source and starts preparing it. */
    void openVideo(Context context, IVideoParams params, Uri uri) throws IOException;

    /**
     * Hook for freeing what a commander holds; AbsPlayerCommander's version is empty.
     */
    void onRelease();
}
