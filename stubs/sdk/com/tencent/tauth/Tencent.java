// Stand-in for the QQ open SDK's com.tencent.tauth.Tencent (no registry serves the SDK). QQ is
// never installed here: the install check answers false and a share reports an error to the
// listener the caller passes.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class Tencent {

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public boolean isQQInstalled(Context context) {
        return false;
    }

    /**
     * Nothing can be shared without QQ, so the listener gets onError, posted to the main thread as
     * the real SDK's results arrive there.
     */
    public void shareToQQ(Activity activity, Bundle params, final IUiListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(new UiError(-1, "QQ is not installed", null));
                }
            }
        });
    }

    /**
     * No QQ screen ever returns a result here, so any result handed in counts as cancelled.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (listener != null) {
            listener.onCancel();
        }
        return true;
    }
}
