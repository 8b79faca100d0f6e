/*
 * Extends player creation with what a shared player factory offers. That covers building video
 * views, listing its player adapters and taking playback error reports. It also tracks user ids
 * through register and unregister, and adds or removes listeners for player lifecycle events.
 */
package tv.danmaku.videoplayer.core.media;

import android.content.Context;

import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.videoplayer.core.media.mediacenter.IPlayerCreator;
import tv.danmaku.videoplayer.core.media.mediacenter.IPlayerLifecycleMonitor;
import tv.danmaku.videoplayer.core.media.resource.PlayerConfig;
import tv.danmaku.videoplayer.core.videoview.IVideoViewController;
import tv.danmaku.videoplayer.core.videoview.IVideoViewPlayerAdapter;

public interface IMediaPlayerFactory extends IPlayerCreator {
    void addPlayerStateChangedListener(IPlayerLifecycleMonitor callback);

    IVideoViewController createVideoView(Context context, int type, PlayerConfig config);

    List<IVideoViewPlayerAdapter> getSupportPlayers();

    void onError(IMediaPlayer mediaPlayer, int framework_err, int impl_err);

    void register(int userId);

    void removePlayerStateChangedListener(IPlayerLifecycleMonitor callback);

    void unregister(int userId);
}
