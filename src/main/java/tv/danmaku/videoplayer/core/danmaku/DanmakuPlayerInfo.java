/*
 * Holds a danmaku cid and name; getNameLine returns "N/A" when the name is null or empty.
 */
package tv.danmaku.videoplayer.core.danmaku;

import android.text.TextUtils;

public class DanmakuPlayerInfo {

    public int     mCid;
    public String  mName;

    public String getNameLine() {
        return TextUtils.isEmpty(mName) ?  "N/A": mName;
    }
}
