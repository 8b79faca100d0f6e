/*
 * Describes a playable source as a URL plus an ordered list of segments, and maps playback time to
 * segment indexes by adding up segment durations in list order.
 */
package tv.danmaku.videoplayer.core.media.resource;

import android.text.TextUtils;

import java.util.ArrayList;

public class MediaSource {
    public String mDescription;
    public String mUrl;
    public int videoType;
    public ArrayList<SegmentSource> mSegmentList = new ArrayList<SegmentSource>();
    public String mTypeTag;
    public String mUserAgent;
    public String marlinToken;
    
    /**
     * Returns the index of the first segment whose running end exceeds time: durations 10, 20, 30
     * with time 25 give 1, and time 10 gives 1 too. A time at or past the total gives the last
     * index, and an empty or null list gives -1.
     */
    public int getOrderByTime(long time) {
        if (null == mSegmentList || mSegmentList.isEmpty()) {
            return -1;
        }
        long duration = 0;
        int order = -1;
        int i = 0;
        boolean find = false;
        for (SegmentSource source : mSegmentList) {
            duration += source.mDuration;
            if (time < duration) {
                find = true;
                order = i;
                break;
            }
            i++;
        }

        if (!find) {
            order = mSegmentList.size() - 1;
        }

        return order;
    }
    
    /**
     * Adds up the durations of the segments before order, so order 2 with 10, 20, 30 gives 30; an
     * order at or past the list size returns 0.
     */
    public int getStartTime(int order) {
        int time = 0;
        for (int i = 0; i < order && order < mSegmentList.size(); i++) {
            SegmentSource source = mSegmentList.get(i);
            time += source.mDuration;
        }

        return time;
    }

    public long getTotalDuration() {
        long time = 0;
        for (SegmentSource source : mSegmentList) {
            time += source.mDuration;
        }

        return time;
    }
    
    public final boolean hasNormalMrl() {
        return !TextUtils.isEmpty(mUrl);
    }
}
