/*
 * Opens HttpURLConnections for URLs rewritten by ServiceGenerator.resolve, so the host setting
 * applies here too.
 */
package app.nativelib;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain HTTP connections with a user agent and timeouts; the URL goes through the host setting.
 */
public final class HttpConnections {
    private HttpConnections() {
    }

    /**
     * Returns the connection unconnected; the caller connects, reads and disconnects. A timeout of
     * 0 waits without limit, and a non-HTTP URL fails the cast.
     */
    public static HttpURLConnection open(String url, String userAgent, int connectTimeoutMs, int readTimeoutMs) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(ServiceGenerator.resolve(url)).openConnection();
        connection.setRequestProperty("User-Agent", userAgent);
        connection.setConnectTimeout(connectTimeoutMs);
        connection.setReadTimeout(readTimeoutMs);
        return connection;
    }
}
