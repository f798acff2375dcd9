package com.vallenix.android.module.video.engine;

import android.os.Handler;
import android.os.Message;

import com.vallenix.android.module.video.data.RotationBitmap;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Stand-in for the native class engine's callback bridge (the engine itself can't run here).
 * Engine events arrive as messages on the handler given by the screen (what, arg1, obj); decoded
 * video frames go into the queues of the video bitmap map, keyed by speaker index (20 = teacher).
 */
public class Callback {

    private final Handler handler;
    private ConcurrentHashMap<Integer, LinkedBlockingQueue<RotationBitmap>> videoBmpMap;

    public Callback(Handler handler) {
        this.handler = handler;
    }

    public void setVideoBmpMap(ConcurrentHashMap<Integer, LinkedBlockingQueue<RotationBitmap>> videoBmpMap) {
        this.videoBmpMap = videoBmpMap;
    }

    /**
     * Reports one engine event to the screen.
     */
    public void post(int what, int arg1, Object obj) {
        handler.sendMessage(Message.obtain(handler, what, arg1, 0, obj));
    }
}
