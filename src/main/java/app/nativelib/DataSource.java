/*
 * Holds the InputStream a parser reads; it never opens or closes the stream itself.
 */
package app.nativelib;

import java.io.InputStream;

/**
 * Where a danmaku parser reads its document from.
 */
public class DataSource {
    private final InputStream in;

    public DataSource(InputStream in) {
        this.in = in;
    }

    public InputStream data() {
        return in;
    }
}
