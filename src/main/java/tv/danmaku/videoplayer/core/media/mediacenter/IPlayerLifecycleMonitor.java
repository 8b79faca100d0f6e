/*
 * Receives player lifecycle events as an int code plus whatever arguments that event carries.
 */
package tv.danmaku.videoplayer.core.media.mediacenter;

/**
 * Hears what happens to a player its owner holds: MediaPlayerFactory's STATE_* codes (1 to 4) and
 * MediaCenter's 30233 created, 30234 activated, 30235 deactivated, 30236 released.
 */
public interface IPlayerLifecycleMonitor {
    void onEvent(int event, Object... args);
}
