/*
 * Supplies the platform-backed player to the video view framework. A PlayerConfig whose mPlayer is
 * 1 selects this adapter. createMediaPlayer builds either a list player or a single player,
 * depending on mUseListPlayer, and keeps it for later cleanup. onReusePlayer offers no reuse, and
 * onStop destroys a platform player instead of keeping it, so each playback gets a new one.
 */
package tv.danmaku.videoplayer.core.media.android;

import android.content.Context;
import android.support.annotation.NonNull;

import tv.danmaku.android.log.BLog;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.MediaPlayerProxy;
import tv.danmaku.videoplayer.core.media.android.list.AndroidMediaListPlayer;
import tv.danmaku.videoplayer.core.media.resource.PlayerConfig;
import tv.danmaku.videoplayer.core.videoview.AbsVideoViewPlayerAdapter;
import tv.danmaku.videoplayer.core.videoview.GLVideoView;
import tv.danmaku.videoplayer.core.videoview.IVideoViewController;
import tv.danmaku.videoplayer.core.videoview.SurfaceVideoView;
import tv.danmaku.videoplayer.core.videoview.TextureVideoView;

public class AndroidMediaPlayerAdapter extends AbsVideoViewPlayerAdapter {
    private static final String TAG = "AndroidMediaPlayerAdapter";

    private IMediaPlayer mMediaPlayer;

    /**
     * Unwraps one level of MediaPlayerProxy; any other player is returned as it is.
     */
    private IMediaPlayer getActualPlayer(IMediaPlayer player) {
        IMediaPlayer actualPlayer = player;
        if (actualPlayer instanceof MediaPlayerProxy) {
            actualPlayer = ((MediaPlayerProxy) actualPlayer).getInternalMediaPlayer();
        }
        return actualPlayer;
    }

    @Override
    public IMediaPlayer createMediaPlayer(Context context, @NonNull PlayerConfig config, Object... args) {
        IMediaPlayer mediaPlayer;
        if (config.mUseListPlayer) {
            BLog.i(TAG, "Create AndroidMediaListPlayer");
            mediaPlayer = AndroidMediaListPlayer.create(context);
        } else {
            BLog.i(TAG, "Create AndroidMediaPlayer");
            mediaPlayer = AndroidMediaPlayer.create(context);
        }

        // Kept so that onStop and onDestroy act on the player created last.
        mMediaPlayer = mediaPlayer;
        return mediaPlayer;
    }

    @Override
    public IVideoViewController createVideoView(Context context, int type) {
        IVideoViewController view;
        // Type 1 gives a SurfaceVideoView, 2 a TextureVideoView and 3 a GLVideoView; any other
        // value throws IllegalArgumentException.
        switch (type) {
            case 1:
                view = new SurfaceVideoView(context);
                break;
            case 2:
                view = new TextureVideoView(context);
                break;
            case 3:
                view = new GLVideoView(context);
                break;
            default:
                throw new IllegalArgumentException("Unknown VideoView type: " + type);
        }

        return view;
    }

    @Override
    public PlayerConfig getConfig() {
        PlayerConfig config = new PlayerConfig();
        // The value 1 is what isThisPlayerAvailable compares against, so a config from this method
        // always selects this adapter.
        config.mPlayer = 1;
        return config;
    }

    @Override
    public boolean isThisPlayerAvailable(Context context, @NonNull PlayerConfig config) {
        return 1 == config.mPlayer;
    }

    @Override
    public void onDestroy() {
        if (mMediaPlayer != null) {
            // The player is released before its listeners are cleared; nulling the field
            // afterwards makes a second onDestroy do nothing.
            mMediaPlayer.release();
            mMediaPlayer.setOnPreparedListener(null);
            mMediaPlayer.setOnVideoSizeChangedListener(null);
            mMediaPlayer.setOnCompletionListener(null);
            mMediaPlayer.setOnErrorListener(null);
            mMediaPlayer.setOnBufferingUpdateListener(null);
            mMediaPlayer.setOnInfoListener(null);
            mMediaPlayer = null;
            BLog.i(TAG, "release android player");
        }
    }

    @Override
    public IMediaPlayer onReusePlayer(Context context, Object... args) {
        // Always null, so callers never receive a reused player from this adapter.
        return null;
    }

    @Override
    public void onStop() {
        // Unwrapping the proxy lets a wrapped platform player still be recognised; players of any
        // other type are left running.
        final IMediaPlayer player = getActualPlayer(mMediaPlayer);

        if (player instanceof AndroidMediaPlayer || player instanceof AndroidMediaListPlayer) {
            onDestroy();
            BLog.i(TAG, "android player can not be reused, release it!");
        }
    }
}
