package com.vallenix.android.module.video.engine;

import android.util.Log;

/**
 * Stand-in for the native media/class engine base (its library can't be loaded here). It keeps
 * the client info and the registered callback, and reports events to that callback, or to the
 * dispatcher given at init, as the native engine would. Every call is logged.
 */
public class BaseEngine {

    protected static final String TAG = "VideoEngine";

    protected Callback callback;
    protected CoreDispatcher dispatcher;
    protected int userId;
    protected int networkType;
    protected int deviceType;
    protected String appVersion;
    protected boolean disposed = false;

    public void init(CoreDispatcher dispatcher) {
        Log.d(TAG, "init");
        this.dispatcher = dispatcher;
    }

    public void registerCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * The client's network type code, device type (2 for Android) and app version.
     */
    public void setClientInfo(int networkType, int deviceType, String appVersion) {
        Log.d(TAG, "setClientInfo " + networkType + " " + deviceType + " " + appVersion);
        this.networkType = networkType;
        this.deviceType = deviceType;
        this.appVersion = appVersion;
    }

    /**
     * Runs a task the engine queued for the UI thread (engine message 2); the stand-in queues none.
     */
    public void invokeAsync(long task) {
    }

    public void dispose() {
        Log.d(TAG, "dispose");
        disposed = true;
        callback = null;
        dispatcher = null;
    }

    protected void report(int what, int arg1, Object obj) {
        if (disposed) {
            return;
        }
        Log.d(TAG, "callback " + what);
        if (callback != null) {
            callback.post(what, arg1, obj);
        } else if (dispatcher != null) {
            dispatcher.dispatch(what, arg1, obj);
        }
    }
}
