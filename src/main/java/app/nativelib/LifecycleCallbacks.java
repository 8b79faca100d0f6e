/*
 * Finds the host's @OnLifecycleEvent methods by reflection for each event and calls them with as
 * many of the owner and event as they accept.
 */
package app.nativelib;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.OnLifecycleEvent;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;

/**
 * The lifecycle handlers of an observer: its methods marked {@link OnLifecycleEvent}.
 */
final class LifecycleCallbacks {
    private LifecycleCallbacks() {
    }

    static final class CallbackInfo {
        /**
         * Calls each handler of the host for this event (ON_ANY handlers for every event), giving
         * it the owner and the event as far as it takes parameters.
         */
        void invokeCallbacks(LifecycleOwner owner, Lifecycle.Event event, Object host) {
            // Only methods declared by the host's own class are searched; handlers inherited from
            // superclasses are not called. Java gives no fixed order for these methods.
            for (Method method : host.getClass().getDeclaredMethods()) {
                OnLifecycleEvent on = method.getAnnotation(OnLifecycleEvent.class);
                // A method runs when its annotation names this event or ON_ANY.
                if (on == null || (on.value() != event && on.value() != Lifecycle.Event.ON_ANY)) {
                    continue;
                }
                // Lets private handler methods be invoked too.
                method.setAccessible(true);
                try {
                    // copyOf trims or pads the argument array to the parameter count: none gets
                    // nothing, one gets the owner, two get the owner and event, more get nulls.
                    method.invoke(host, Arrays.copyOf(new Object[]{owner, event}, method.getParameterTypes().length));
                } catch (IllegalAccessException | InvocationTargetException e) {
                    // A failing handler stops the loop; later handlers for the event do not run.
                    throw new RuntimeException("Failed to call observer method", e);
                }
            }
        }
    }
}
