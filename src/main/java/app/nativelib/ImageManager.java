/*
 * One shared loader downloads pictures on two worker threads through ServiceGenerator's client and
 * decodes them there. It posts each bitmap back to the main thread. A tag on each view records the
 * URL it last asked for, so late or out-of-order results never overwrite a newer picture.
 */
package app.nativelib;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.bilibili.tv.R;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Loads pictures over HTTP (through the host setting), decodes them off the main thread and sets
 * them on their view. A view that was given another URL meanwhile keeps the newer picture.
 */
public final class ImageManager {
    private static final ImageManager INSTANCE = new ImageManager();

    /**
     * Two threads, so at most two pictures download and decode at once; further requests wait in
     * the queue.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ImageManager() {
    }

    public static ImageManager getInstance() {
        return INSTANCE;
    }

    /**
     * Null arguments are ignored. A failed download leaves the view's current picture in place.
     */
    public void displayImage(final String url, final ImageView view) {
        if (view == null || url == null) {
            return;
        }
        // Set before the work starts, so a later call for the same view replaces the tag before
        // this result arrives.
        view.setTag(R.id.image_url, url);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = fetch(url);
                if (bitmap == null) {
                    return;
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Example: a recycled view is given URL A, then URL B. If A finishes last,
                        // its tag is B, so A's bitmap is dropped.
                        if (url.equals(view.getTag(R.id.image_url))) {
                            view.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    /**
     * Returns null for a non-2xx answer, a network failure or a malformed URL, and when
     * BitmapFactory cannot decode the bytes; try-with-resources closes the response.
     */
    private static Bitmap fetch(String url) {
        try (Response response = ServiceGenerator.client().newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful()) {
                return null;
            }
            byte[] data = response.body().bytes();
            return BitmapFactory.decodeByteArray(data, 0, data.length);
        } catch (IOException | IllegalArgumentException e) {
            return null;
        }
    }
}
