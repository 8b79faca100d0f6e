/*
 * Reads the usable bytes for a path through File.getUsableSpace. A missing path gives 0 rather
 * than throwing.
 */
package app.nativelib;

import java.io.File;

/**
 * Free space on the storage that holds a path.
 */
public final class StorageUtils {
    private StorageUtils() {
    }

    /** The bytes this app can still write there; 0 when the path is not on a mounted storage. */
    public static long getAvailableSize(String path) {
        return new File(path).getUsableSpace();
    }
}
