// Stand-in for the maker's danmaku renderer: it keeps the danmaku it is given and draws nothing.
package tv.danmaku.videoplayer.core.danmaku;

import app.nativelib.DanmakuCollection;

import tv.danmaku.android.log.BLog;

public class DanmakuPlayerDFM implements IDanmakuPlayer {
    private DanmakuCollection mDanmakus;

    @Override
    public void setDanmakus(DanmakuCollection danmakus) {
        mDanmakus = danmakus;
        BLog.i("DanmakuPlayerDFM", "danmaku to show: " + danmakus.size());
    }

    public DanmakuCollection getDanmakus() {
        return mDanmakus;
    }
}
