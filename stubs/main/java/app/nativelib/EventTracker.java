// Stand-in for the maker's analytics client: events and report rows are only logged.
package app.nativelib;

import android.util.Log;

import java.util.Arrays;

public final class EventTracker {
    private static final String TAG = "EventTracker";
    private static final EventTracker INSTANCE = new EventTracker();

    private EventTracker() {
    }

    public static EventTracker getInstance() {
        return INSTANCE;
    }

    /** An event id with its parameters as key, value, key, value ... */
    public static void trackEvent(String eventId, String... keyValues) {
        Log.i(TAG, eventId + " " + Arrays.toString(keyValues));
    }

    /** One row of a report table. */
    public void report(boolean immediate, String table, String... row) {
        Log.i(TAG, table + " " + Arrays.toString(row));
    }
}
