/*
 * Holds one segment's URL and duration; getPreferredUrl returns mUrl unchanged.
 */
package tv.danmaku.videoplayer.core.media.resource;

public class SegmentSource {
    public String mUrl;
    public int mDuration;

    public String getPreferredUrl() {
        return mUrl;
    }

}
