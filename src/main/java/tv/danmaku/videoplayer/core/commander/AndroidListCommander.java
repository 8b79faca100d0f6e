/*
 * Opens a multi-segment source: the source is first given to the list player behind the wrapper,
 * then one URL is opened on the wrapper, and the list player moves through later segments itself.
 */
package tv.danmaku.videoplayer.core.commander;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.videoplayer.core.media.PlayerProxyUtils;
import tv.danmaku.videoplayer.core.media.android.list.AndroidMediaListPlayer;
import tv.danmaku.videoplayer.core.media.resource.MediaSource;
import tv.danmaku.videoplayer.core.videoview.IVideoParams;

/**
 * Drives the list player: it hands over the source's segments and opens the first (or the URL
 * itself when the source has none).
 */
class AndroidListCommander extends AbsPlayerCommander {
    AndroidListCommander(IMediaPlayer player) {
        super(player);
    }

    @Override
    public void openVideo(Context context, IVideoParams params, Uri uri) throws IOException {
        // The params must carry a source, because a null one fails when the segment list is read
        // below.
        MediaSource source = params.getMediaSource();
        ((AndroidMediaListPlayer) PlayerProxyUtils.getActualPlayer(mMediaPlayer)).setMediaSource(source);
        // The list player already holds the source at this point, so its duration and position are
        // right from the first prepare; an empty list falls back to the raw URI.
        mMediaPlayer.setDataSource(source.mSegmentList.isEmpty() ? uri.toString() : source.mSegmentList.get(0).getPreferredUrl());
        mMediaPlayer.prepareAsync();
    }
}
