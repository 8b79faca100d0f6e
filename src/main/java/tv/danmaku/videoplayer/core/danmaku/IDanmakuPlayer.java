package tv.danmaku.videoplayer.core.danmaku;

/**
 * Shows danmaku over a video.
 */
public interface IDanmakuPlayer {
}
