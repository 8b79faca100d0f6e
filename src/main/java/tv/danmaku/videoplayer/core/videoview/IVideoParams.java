/*
 * Options that a single playback is set up from: the media source, the live flag, the expected
 * quality, the output view type, audio and codec flags, and hooks that adjust the extras and the
 * player URI. AbsVideoParams supplies defaults for several of them.
 */
package tv.danmaku.videoplayer.core.videoview;

import android.os.Bundle;

import tv.danmaku.videoplayer.core.media.resource.MediaSource;

public interface IVideoParams {
    boolean keepInBackground();

    MediaSource getMediaSource();
    Bundle getExtra(Bundle customOptions);

    boolean isLive();

    boolean isEnableMediaCodecHandleResolutionChange();

    int getExpectedQuality();

    String applyUriHookForIjkPlayer(String uri);

    /**
     * @see IVideoViewProxy#DISPLAY_TARGET_SURFACE_HOLDER
     * @see IVideoViewProxy#DISPLAY_TARGET_SURFACE_TEXTURE
     * @see IVideoViewProxy#DISPLAY_TARGET_SURFACE_GL
     */
    int getVoutViewType();

    boolean isEnableOpenSLES();

    int isCodecSkipLoopFilter();
}
