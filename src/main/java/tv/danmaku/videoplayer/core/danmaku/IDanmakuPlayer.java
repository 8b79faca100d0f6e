package tv.danmaku.videoplayer.core.danmaku;

import app.nativelib.DanmakuCollection;

/**
 * Shows danmaku over a video.
 */
public interface IDanmakuPlayer {
    /** The video's danmaku, in the order they appear. */
    void setDanmakus(DanmakuCollection danmakus);
}
