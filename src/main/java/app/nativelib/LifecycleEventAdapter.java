/*
 * Passes each lifecycle event from an owner to the callbacks held in its own CallbackInfo,
 * together with the host object it was built with.
 */
package app.nativelib;

import android.arch.lifecycle.GenericLifecycleObserver;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;

class LifecycleEventAdapter implements GenericLifecycleObserver {
    private LifecycleCallbacks.CallbackInfo callbackInfo = new LifecycleCallbacks.CallbackInfo();
    private Object host;

    LifecycleEventAdapter(Object host) {
        this.host = host;
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        callbackInfo.invokeCallbacks(source, event, host);
    }

}
