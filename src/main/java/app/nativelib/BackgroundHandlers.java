/*
 * Hands out Handlers made on first use, each on its own HandlerThread kept for the life of the
 * process, so work posted under one index runs in order on one thread.
 */
package app.nativelib;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.SparseArray;

/**
 * Handlers on background threads, one thread per index, started on first use, for work that must
 * not hold up the UI (e.g. deleting old cache files).
 */
public final class BackgroundHandlers {
    private static final SparseArray<Handler> sHandlers = new SparseArray<>();

    private BackgroundHandlers() {
    }

    /**
     * Synchronized so two callers asking for a new index at once start only one thread for it.
     */
    public static synchronized Handler getHandler(int index) {
        Handler handler = sHandlers.get(index);
        if (handler == null) {
            HandlerThread thread = new HandlerThread("BackgroundHandlers-" + index);
            thread.start();
            handler = new Handler(thread.getLooper());
            sHandlers.put(index, handler);
        }
        return handler;
    }
}
