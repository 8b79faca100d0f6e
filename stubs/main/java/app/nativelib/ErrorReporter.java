// Stand-in for the maker's crash-report client: it only logs what it is given.
package app.nativelib;

import android.util.Log;

public final class ErrorReporter {
    private ErrorReporter() {
    }

    public static void report(Throwable t) {
        Log.w("ErrorReporter", t);
    }
}
