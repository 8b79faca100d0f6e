/*
 * Opens a source on the ijk player, which needs the URL passed through the params' hook before it
 * is set.
 */
package tv.danmaku.videoplayer.core.commander;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.videoplayer.core.videoview.IVideoParams;

/**
 * Drives the ijk player: the source is opened through the protocol hooks the params choose (the
 * player's protocol whitelist expects them).
 */
class IjkCommander extends AbsPlayerCommander {
    IjkCommander(IMediaPlayer player) {
        super(player);
    }

    @Override
    public void openVideo(Context context, IVideoParams params, Uri uri) throws IOException {
        // The player receives the hook's result, not the raw URI string, and preparing then runs
        // asynchronously as with the other commanders.
        mMediaPlayer.setDataSource(params.applyUriHookForIjkPlayer(uri.toString()));
        mMediaPlayer.prepareAsync();
    }
}
