/*
 * Contract for a player backend. It checks whether a PlayerConfig is usable, creates players and
 * the view controllers that show them, prepares players for reuse, and receives stop and destroy.
 * AbsVideoViewPlayerAdapter is an empty abstract base for implementations.
 */
package tv.danmaku.videoplayer.core.videoview;

import android.content.Context;
import android.support.annotation.NonNull;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.videoplayer.core.media.resource.PlayerConfig;

public interface IVideoViewPlayerAdapter {
    /**
     * 创建VideoView
     */
    IVideoViewController createVideoView(Context context, int type);

    /**
     * 读取播放器参数。读取当前播放器实际使用参数
     */
    PlayerConfig getConfig();

    /**
     * 播放器回收为了重用的操作
     */
    IMediaPlayer onReusePlayer(Context context, Object... objects);

    /**
     * 播放器是否可用
     */
    boolean isThisPlayerAvailable(Context context, @NonNull PlayerConfig config);

    void onStop();

    void onDestroy();
    /**
     * 创建播放器
     * @param config 播放器相关配置项，
     * {@link PlayerConfig}
     */
    IMediaPlayer createMediaPlayer(Context context, @NonNull PlayerConfig config, Object... optionalMediaPlayers);
}
