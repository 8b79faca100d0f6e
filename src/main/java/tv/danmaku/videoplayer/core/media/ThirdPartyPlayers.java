/*
 * Static registry of extra player adapter classes keyed by an int id, which MediaPlayerFactory
 * instantiates after its built-in adapters. A repeated id replaces the earlier class, and the map
 * stays null until the first register.
 */
package tv.danmaku.videoplayer.core.media;

import android.support.annotation.Nullable;
import android.util.SparseArray;

import tv.danmaku.videoplayer.core.videoview.IVideoViewPlayerAdapter;

public class ThirdPartyPlayers {
    private static SparseArray<Class<? extends IVideoViewPlayerAdapter>> s3rdPlayers;

    @Nullable
    public static SparseArray<Class<? extends IVideoViewPlayerAdapter>> get3rdPlayers() {
        return s3rdPlayers;
    }

    public static void register(int userId, Class<? extends IVideoViewPlayerAdapter> clazz) {
        if (s3rdPlayers == null) {
            s3rdPlayers = new SparseArray<>();
        }
        s3rdPlayers.put(userId, clazz);
    }
}
