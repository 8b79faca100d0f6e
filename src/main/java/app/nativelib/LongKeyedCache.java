package app.nativelib;

import java.util.HashMap;
import java.util.Map;

/**
 * A map from long keys, safe to share between threads.
 */
public class LongKeyedCache<V> {
    /**
     * Every access holds this object's lock, so the plain HashMap is never read and written at the
     * same time.
     */
    private final Map<Long, V> map = new HashMap<>();

    public synchronized V get(long key) {
        return map.get(key);
    }

    public synchronized void put(long key, V value) {
        map.put(key, value);
    }
}
