// Test host: SystemClock.sleep off the main thread sleeps for real, as on a device (Robolectric's own shadow only moves its clock).
package com.bilibili.tv.tools;

import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

@Implements(value = SystemClock.class, isInAndroidSdk = false)
public class ShadowRealSleep extends ShadowPausedSystemClock {
    @Implementation
    protected static void sleep(long millis) {
        // The main looper keeps the paused-clock behaviour, which advances Robolectric's clock
        // without blocking, so the test thread never really waits.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            ShadowPausedSystemClock.sleep(millis);
            return;
        }
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // SystemClock.sleep declares no exception, so the interrupt flag is restored and the
            // sleep ends early.
            Thread.currentThread().interrupt();
        }
    }
}
