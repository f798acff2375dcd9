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
    protected int role;
    protected String token;
    protected boolean disposed = false;

    public void init(CoreDispatcher dispatcher) {
        Log.d(TAG, "init");
        this.dispatcher = dispatcher;
    }

    public void registerCallback(Callback callback) {
        this.callback = callback;
    }

    public void setClientInfo(int userId, int role, String token) {
        Log.d(TAG, "setClientInfo " + userId + " " + role);
        this.userId = userId;
        this.role = role;
        this.token = token;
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
