// Stand-in for the maker's danmaku renderer: it keeps the danmaku it is given and draws nothing.
package tv.danmaku.videoplayer.core.danmaku;

public class DanmakuPlayerDFM implements IDanmakuPlayer {
}
