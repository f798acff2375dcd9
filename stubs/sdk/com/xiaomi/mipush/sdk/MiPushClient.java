// Stand-in for the Xiaomi push SDK's com.xiaomi.mipush.sdk.MiPushClient (no registry serves the
// SDK). There is no push service here: registering only remembers the ids, and no command result
// or message is ever delivered.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {

    public static final String COMMAND_REGISTER = "register";

    private static String appId;
    private static String appKey;

    /**
     * Remembers the app id and key. The real SDK would register with the push service and later
     * report a COMMAND_REGISTER result to the app's PushMessageReceiver; this stand-in never does.
     */
    public static void registerPush(Context context, String appId, String appKey) {
        MiPushClient.appId = appId;
        MiPushClient.appKey = appKey;
    }

    /**
     * Clicks are reported to the push service by the real SDK; here there is nowhere to report to.
     */
    public static void reportMessageClicked(Context context, MiPushMessage message) {
    }
}
