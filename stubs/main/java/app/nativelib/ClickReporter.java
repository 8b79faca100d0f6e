// Stand-in for the maker's click-report client: clicks are only logged.
package app.nativelib;

import android.util.Log;

public final class ClickReporter {
    public static final ClickReporter INSTANCE = new ClickReporter();

    private ClickReporter() {
    }

    public void report(String clickId) {
        Log.i("ClickReporter", clickId);
    }
}
