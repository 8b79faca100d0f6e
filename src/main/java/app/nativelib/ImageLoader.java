/*
 * Adds "http:" to scheme-less picture URLs and passes all other URLs through unchanged.
 */
package app.nativelib;

import android.content.Context;

/**
 * Picture URLs as the image loader takes them: a scheme-less "//host/path" gets http.
 */
public final class ImageLoader {
    private ImageLoader() {
    }

    public static String buildUrl(Context context, String url) {
        if (url != null && url.startsWith("//")) {
            return "http:" + url;
        }
        return url;
    }
}
