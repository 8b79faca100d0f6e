/*
 * Gives screens the bolts UI-thread executor, so continuations that touch views run on the main
 * thread.
 */
package app.nativelib;

import java.util.concurrent.Executor;

import bolts.Task;

/**
 * The executor screens hand the continuations that touch their views to.
 */
public final class AppExecutors {
    private AppExecutors() {
    }

    /** The UI thread. */
    public static Executor get() {
        return Task.UI_THREAD_EXECUTOR;
    }
}
