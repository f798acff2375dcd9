package com.vallenix.android.kids;

import android.os.Looper;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import org.robolectric.shadows.ShadowPausedLooper;

/**
 * Each test is a new app process, as on a device: what an earlier test's background threads posted
 * to the main looper after that test ended (answers still on their way when its server stopped) is
 * dropped before the next test's application is made, instead of running there before it exists.
 * Registered in META-INF/services.
 */
public class LeftoverPostsPlugin implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        if (Looper.getMainLooper() != null) {
            ShadowPausedLooper.resetLoopers();
        }
    }
}
