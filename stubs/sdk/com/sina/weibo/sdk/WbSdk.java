// Stand-in for the Weibo SDK's com.sina.weibo.sdk.WbSdk (no registry serves the SDK). Weibo is
// never installed here.
package com.sina.weibo.sdk;

import android.content.Context;

import com.sina.weibo.sdk.auth.AuthInfo;

public class WbSdk {

    private static AuthInfo authInfo;

    public static void install(Context context, AuthInfo authInfo) {
        WbSdk.authInfo = authInfo;
    }

    public static boolean isWbInstall(Context context) {
        return false;
    }
}
