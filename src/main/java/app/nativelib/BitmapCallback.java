/*
 * Receives one Bitmap once a view's contents have been captured.
 */
package app.nativelib;

import android.graphics.Bitmap;

/**
 * Receives a picture of what a view shows.
 */
public interface BitmapCallback {
    void onBitmapAvailable(Bitmap bitmap);
}
