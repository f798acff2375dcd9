package com.vallenix.android.module.video.engine;

/**
 * Stand-in for the native engine's event dispatcher: hands engine events on to the screen's
 * callback. Engines are initialised with it.
 */
public class CoreDispatcher {

    private final Callback callback;

    public CoreDispatcher(Callback callback) {
        this.callback = callback;
    }

    public void dispatch(int what, int arg1, Object obj) {
        if (callback != null) {
            callback.post(what, arg1, obj);
        }
    }
}
