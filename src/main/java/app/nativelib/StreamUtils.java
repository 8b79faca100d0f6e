/*
 * Helpers for copying one stream into another and for closing without checked exceptions.
 */
package app.nativelib;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stream copying and quiet closing.
 */
public final class StreamUtils {
    private StreamUtils() {
    }

    /**
     * Copies in 8192-byte chunks until read returns -1. Neither stream is flushed or closed, so
     * the caller still owns both.
     */
    public static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }

    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException ignored) {
        }
    }
}
