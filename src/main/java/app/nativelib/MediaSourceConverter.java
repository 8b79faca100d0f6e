/*
 * Copies a PlayIndex's segments into a player MediaSource. The URL of a single segment is also set
 * as the source's own URL.
 */
package app.nativelib;

import com.bilibili.lib.media.resource.PlayIndex;
import com.bilibili.lib.media.resource.Segment;

import tv.danmaku.videoplayer.core.media.resource.MediaSource;
import tv.danmaku.videoplayer.core.media.resource.SegmentSource;

/**
 * A resolved play index as the players take it: its segments, and the one URL of a single-segment
 * video.
 */
public final class MediaSourceConverter {
    private MediaSourceConverter() {
    }

    /**
     * A null play index gives null, and a null segment list gives a source with no segments.
     */
    public static MediaSource toMediaSource(PlayIndex playIndex) {
        if (playIndex == null) {
            return null;
        }
        MediaSource source = new MediaSource();
        if (playIndex.mSegmentList != null) {
            for (Segment segment : playIndex.mSegmentList) {
                SegmentSource segmentSource = new SegmentSource();
                segmentSource.mUrl = segment.mUrl;
                // The cast truncates a duration larger than an int can hold.
                segmentSource.mDuration = (int) segment.mDuration;
                source.mSegmentList.add(segmentSource);
            }
        }
        // Only an exactly single-segment source gets mUrl; with zero or several segments it keeps
        // MediaSource's default, and the player works from the list.
        if (source.mSegmentList.size() == 1) {
            source.mUrl = source.mSegmentList.get(0).mUrl;
        }
        return source;
    }
}
