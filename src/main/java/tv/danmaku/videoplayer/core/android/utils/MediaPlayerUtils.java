/*
 * Equality rules for player adapters and their configs, with list membership built on them.
 * Adapters match when they are equal or when their configs match. Configs match when they are
 * equal, or when both are non-null with the same mPlayer and, only when mPlayer is 1, the same
 * mUseListPlayer.
 */
package tv.danmaku.videoplayer.core.android.utils;

import java.util.List;

import tv.danmaku.videoplayer.core.media.resource.PlayerConfig;
import tv.danmaku.videoplayer.core.videoview.IVideoViewPlayerAdapter;

public class MediaPlayerUtils {
    /**
     * A null or empty list gives false; items are compared with the adapter rule below rather than
     * with List.contains.
     */
    public static boolean contains(List<IVideoViewPlayerAdapter> list, IVideoViewPlayerAdapter adapter) {
        if (list != null && !list.isEmpty()) {
            for (IVideoViewPlayerAdapter item : list) {
                if (equals(item, adapter)) {
                    return true;
                }
            }

            return false;
        } else {
            return false;
        }
    }

    /**
     * Null-safe: two nulls are equal and a single null is not; otherwise first.equals(second)
     * decides.
     */
    public static boolean equals(Object first, Object second) {
        boolean flag = true;
        if (first != null) {
            flag = first.equals(second);
        } else if (second != null) {
            flag = false;
        }
        return flag;
    }

    public static boolean equals(PlayerConfig config, PlayerConfig otherConfig) {
        boolean flag = true;
        if (equals(((Object) (config)), ((Object) (otherConfig)))) {
            flag = true;
        } else if (config == null || otherConfig == null || config.mPlayer != otherConfig.mPlayer) {
            flag = false;
        } else if (config.mPlayer != 1) {
            flag = true;
        } else if (config.mUseListPlayer != otherConfig.mUseListPlayer) {
            flag = false;
        }
        return flag;
    }

    public static boolean equals(IVideoViewPlayerAdapter adapter, IVideoViewPlayerAdapter otherAdapter) {
        boolean flag = true;
        if (equals(((Object) (adapter)), ((Object) (otherAdapter)))) {
            flag = true;
        } else if (adapter == null || otherAdapter == null || !equals(adapter.getConfig(), otherAdapter.getConfig())) {
            flag = false;
        }
        return flag;
    }
}
