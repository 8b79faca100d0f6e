/*
 * Checks that LifecycleEventAdapter carries lifecycle events from a LifecycleRegistry to the
 * ON_ANY handler of the object it wraps. Host records each event name it receives, and the test
 * compares that list with what the registry dispatches.
 */
package app.nativelib;

import static org.junit.Assert.assertEquals;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LifecycleRegistry;
import android.arch.lifecycle.OnLifecycleEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LifecycleEventAdapterTest {
    static class Host {
        final List<String> calls = new ArrayList<>();

        @OnLifecycleEvent(Lifecycle.Event.ON_ANY)
        void any(LifecycleOwner owner, Lifecycle.Event event) {
            calls.add(event.name());
        }
    }

    @Test
    public void eachEventReachesTheHostsHandlers() {
        final LifecycleRegistry[] registry = new LifecycleRegistry[1];
        // The one-element array lets the owner lambda return the registry while the registry is
        // still being built.
        registry[0] = new LifecycleRegistry(() -> registry[0]);
        Host host = new Host();
        registry[0].addObserver(new LifecycleEventAdapter(host));
        registry[0].handleLifecycleEvent(Lifecycle.Event.ON_START);
        // The registry starts INITIALIZED, so moving it to STARTED dispatches ON_CREATE before
        // ON_START.
        assertEquals(List.of("ON_CREATE", "ON_START"), host.calls);
    }
}
