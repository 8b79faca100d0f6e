/*
 * Keeps one shared registry that maps each player it hands out to the lifecycle monitor given with
 * it. obtainPlayer has the supplied creator build the player, notifies the monitor and caches the
 * pair. releasePlayer notifies the monitor, lets the creator free the player and drops the pair.
 * setActive walks the cache so each monitor learns whether its player is the active one, which
 * reaches only players obtained and not yet released.
 */
package tv.danmaku.videoplayer.core.media.mediacenter;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import tv.danmaku.android.log.BLog;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.videoplayer.core.media.resource.PlayerConfig;

public class MediaCenter {
    private static final String TAG = "MediaCenter";

    /**
     * Created lazily on the first getInstance call and then kept for the life of the process.
     */
    private static MediaCenter sMediaCenter;

    private HashMap<IMediaPlayer, IPlayerLifecycleMonitor> mCachedPlayers;

    private MediaCenter() {
        mCachedPlayers = new HashMap<IMediaPlayer, IPlayerLifecycleMonitor>();
    }

    public static MediaCenter getInstance() {
        if (null == sMediaCenter) {
            sMediaCenter = new MediaCenter();
        }
        return sMediaCenter;
    }

    /**
     * A null creator is logged and yields null without touching the cache.
     */
    public IMediaPlayer obtainPlayer(IPlayerCreator creator, Context context, PlayerConfig config,
            IPlayerLifecycleMonitor lifecycleMonitor, Object... param) {
        if (null == creator) {
            BLog.e(TAG, "Null PlayerCreator!");
            return null;
        }
        IMediaPlayer player = creator.createMediaPlayer(context, config, param);
        if (null != player && null != lifecycleMonitor) {
            // player created
            lifecycleMonitor.onEvent(30233);
        }
        // The pair is cached even when the creator returned null, because HashMap accepts a null
        // key; obtaining the same player again replaces its monitor.
        mCachedPlayers.put(player, lifecycleMonitor);
        BLog.i(TAG, "Obtain new player -> " + player + ", cached player count -> " + mCachedPlayers.size());
        return player;
    }

    public void releasePlayer(IPlayerCreator creator, IMediaPlayer player, IPlayerLifecycleMonitor lifecycleMonitor) {
        // The monitor passed in is notified before the creator releases the player, and it is used
        // instead of the cached monitor; a null creator still lets the cache entry be removed.
        if (null != lifecycleMonitor) {
            // player released
            lifecycleMonitor.onEvent(30236);
        }
        if (null != creator) {
            creator.releasePlayer(player);
        }
        mCachedPlayers.remove(player);
        BLog.i(TAG, "Release player -> " + player + ", cached player count -> " + mCachedPlayers.size());
    }

    public void setActive(IMediaPlayer activePlayer) {
        for (Map.Entry<IMediaPlayer, IPlayerLifecycleMonitor> entry : mCachedPlayers.entrySet()) {
            IPlayerLifecycleMonitor monitor = entry.getValue();
            if (null != monitor) {
                // Players are matched by reference, so if activePlayer was never cached, every
                // non-null monitor gets the deactivated event.
                if (entry.getKey() == activePlayer) {
                    // player activated
                    monitor.onEvent(30234);
                } else {
                    // player deactivated
                    monitor.onEvent(30235);
                }
            }
        }
        BLog.i(TAG, "Active player -> " + activePlayer + ", cached player count -> " + mCachedPlayers.size());
    }
}
