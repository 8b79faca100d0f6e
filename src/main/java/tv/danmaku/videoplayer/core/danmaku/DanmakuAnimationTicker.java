/*
 * Reports a tick offset, duration and pause state, and starts ticking.
 */
package tv.danmaku.videoplayer.core.danmaku;

public interface DanmakuAnimationTicker {
    long currentOffsetTickMillis();

    long getDuration();

    boolean isPaused();

    void startTicker();
}
