package app.nativelib;

import android.arch.lifecycle.Lifecycle;

/**
 * Forwards every lifecycle event, along with the stored host, to callbackInfo.
 */
class LifecycleEventAdapter implements LifecycleObserver {
    private LifecycleCallbacks.CallbackInfo callbackInfo;
    private Object host;

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        callbackInfo.invokeCallbacks(source, event, host);
    }

}
