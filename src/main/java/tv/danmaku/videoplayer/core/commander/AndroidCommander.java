/*
 * Opens a source on the system player by handing it the URI's string form and starting an
 * asynchronous prepare; the context and params are not used.
 */
package tv.danmaku.videoplayer.core.commander;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.videoplayer.core.videoview.IVideoParams;

/**
 * Drives the system (Android) player: it opens the URL as it is.
 */
class AndroidCommander extends AbsPlayerCommander {
    AndroidCommander(IMediaPlayer player) {
        super(player);
    }

    @Override
    public void openVideo(Context context, IVideoParams params, Uri uri) throws IOException {
        mMediaPlayer.setDataSource(uri.toString());
        // prepareAsync returns at once, and readiness is reported later through the player's
        // prepared listener.
        mMediaPlayer.prepareAsync();
    }
}
