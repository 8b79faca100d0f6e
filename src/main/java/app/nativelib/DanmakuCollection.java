/*
 * Keeps danmaku in a TreeSet ordered by time, then source index, then identity hash, all guarded
 * by one lock that getLock exposes so callers can hold it across several steps.
 */
package app.nativelib;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.TreeSet;

/**
 * Danmaku in the order they appear: by time, then by their index in the source.
 */
public class DanmakuCollection {
    private final Object lock = new Object();
    private final TreeSet<DanmakuItem> items = new TreeSet<>(new Comparator<DanmakuItem>() {
        @Override
        public int compare(DanmakuItem a, DanmakuItem b) {
            if (a == b) {
                return 0;
            }
            int byTime = Long.compare(a.getTime(), b.getTime());
            if (byTime != 0) {
                return byTime;
            }
            int byIndex = Integer.compare(a.index, b.index);
            // The identity hash is the last tie-break, so two different items with equal time and
            // index are both kept.
            return byIndex != 0 ? byIndex : Integer.compare(System.identityHashCode(a), System.identityHashCode(b));
        }
    });

    /** False for null or for an item already held. */
    public boolean addItem(DanmakuItem item) {
        synchronized (lock) {
            // Whether an item is already held is decided by the comparator returning 0, not by
            // equals.
            return item != null && items.add(item);
        }
    }

    public Object getLock() {
        return lock;
    }

    public int size() {
        synchronized (lock) {
            return items.size();
        }
    }

    /** The items in order, as a copy. */
    public List<DanmakuItem> getItems() {
        synchronized (lock) {
            return new ArrayList<>(items);
        }
    }
}
