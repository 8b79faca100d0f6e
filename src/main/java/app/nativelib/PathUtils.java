/*
 * Builds file paths inside the app's private files directory for data it keeps.
 */
package app.nativelib;

import android.content.Context;

import java.io.File;

/**
 * Where the app keeps its files.
 */
public final class PathUtils {
    private PathUtils() {
    }

    /** The video the live wallpaper plays, in the app's files directory. */
    public static String getWallpaperVideoPath(Context context) {
        return new File(context.getFilesDir(), "wallpaper.mp4").getPath();
    }
}
