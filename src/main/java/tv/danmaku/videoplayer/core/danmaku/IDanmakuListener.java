/*
 * A single-method callback that receives the int cid of a danmaku reported as shown.
 */
package tv.danmaku.videoplayer.core.danmaku;

public interface IDanmakuListener {
    public void onDanmakuShown(int cid);
}
