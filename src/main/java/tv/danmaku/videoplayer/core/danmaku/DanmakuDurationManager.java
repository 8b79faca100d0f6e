/*
 * Keeps, for each video id, a list of inclusive millisecond ranges whose danmaku are loaded, plus
 * a page count and width. One shared instance serves all callers, and every method locks on it, so
 * add and illegal may be called from different threads.
 */
package tv.danmaku.videoplayer.core.danmaku;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The stretches of each video (cid) whose danmaku are loaded, in ms [ps, pe], so one stretch is not
 * parsed twice, and how each video's danmaku are paged.
 */
public class DanmakuDurationManager {
    private static final DanmakuDurationManager INSTANCE = new DanmakuDurationManager();

    private final Map<Integer, List<int[]>> loaded = new HashMap<>();
    private final Map<Integer, int[]> pages = new HashMap<>();

    public static DanmakuDurationManager getInstance() {
        return INSTANCE;
    }

    /**
     * Appends the range without merging or sorting, so overlapping or repeated ranges are all kept
     * and each one is scanned by illegal.
     */
    public synchronized void add(int cid, int ps, int pe) {
        List<int[]> ranges = loaded.get(cid);
        if (ranges == null) {
            ranges = new ArrayList<>();
            loaded.put(cid, ranges);
        }
        ranges.add(new int[]{ps, pe});
    }

    /** Whether the position lies in a stretch already loaded. */
    public synchronized boolean illegal(int cid, int position) {
        List<int[]> ranges = loaded.get(cid);
        if (ranges != null) {
            for (int[] range : ranges) {
                // Both ends count: with [0, 360000] loaded, 360000 is inside and 360001 is not. A
                // cid with no ranges never matches.
                if (position >= range[0] && position <= range[1]) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The number of pages of a video's danmaku and the length of one. */
    public synchronized void initPages(int cid, int pageCount, int pageWidth) {
        // A later call for the same cid replaces the earlier pair.
        pages.put(cid, new int[]{pageCount, pageWidth});
    }
}
