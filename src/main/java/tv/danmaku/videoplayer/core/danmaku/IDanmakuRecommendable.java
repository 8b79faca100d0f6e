/*
 * A contract for supplying extra danmaku input streams: callers add or remove streams and set
 * arguments and aid/cid, then getInputStreams may return a list or null.
 */
package tv.danmaku.videoplayer.core.danmaku;

import android.content.Context;
import android.support.annotation.Nullable;

import java.io.InputStream;
import java.util.List;

public interface IDanmakuRecommendable {

    void addInputStream(InputStream is);

    void removeInputStream(InputStream is);

    void setRecommendArgs(String... args);

    void setAidAndCid(String aid, String cid);

    @Nullable
    public List<InputStream> getInputStreams(Context c, IDanmakuParams params, long duration);

}
