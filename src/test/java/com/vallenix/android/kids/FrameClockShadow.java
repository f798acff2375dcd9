package com.vallenix.android.kids;

import android.app.Application;
import android.os.SystemClock;
import android.view.Choreographer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDisplayEventReceiver;

/**
 * By default Robolectric runs each frame at once and moves app time on by a frame, so an animation
 * that restarts itself when it ends (the lesson home's game guide) never gives the main thread
 * back. On a device such frames come as time passes. Once each frame has asked for the next for
 * more than 10 s of app time, frames come as app time passes (Robolectric's paused choreographer)
 * for the rest of the run, and a looping animation loops in app time. (A test may pace frames
 * itself from the start.)
 */
@Implements(className = "android.view.DisplayEventReceiver", isInAndroidSdk = false)
public class FrameClockShadow extends ShadowDisplayEventReceiver {
    private static final long LONGEST_RUN_MS = 10_000;
    private static long runStart;
    private static long runEnd = -1;
    private static boolean paced;
    /** The run (test or start) the state belongs to: each has its own application. */
    private static Application app;

    @Implementation
    protected static void nativeScheduleVsync(long receiverPtr) {
        if (app != RuntimeEnvironment.getApplication()) {
            app = RuntimeEnvironment.getApplication();
            runEnd = -1;
            paced = false;
        }
        long now = SystemClock.uptimeMillis();
        if (!paced) {
            // a run goes on while each frame asks for the next
            if (!inFrame() || now != runEnd) {
                runStart = now;
            }
            paced = now - runStart > LONGEST_RUN_MS;
        }
        if (paced) {
            ShadowChoreographer.setPaused(true);
        }
        ShadowDisplayEventReceiver.nativeScheduleVsync(receiverPtr);
        runEnd = SystemClock.uptimeMillis();
    }

    private static boolean inFrame() {
        try {
            Choreographer.getInstance().getFrameTimeNanos();
            return true;
        } catch (IllegalStateException outsideAFrame) {
            return false;
        }
    }
}
