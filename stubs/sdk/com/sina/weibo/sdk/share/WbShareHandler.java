// Stand-in for the Weibo SDK's com.sina.weibo.sdk.share.WbShareHandler (no registry serves the
// SDK), with the method names the app's code uses (registerApp, shareMessage and doResultIntent in
// the SDK). Weibo is never installed here, so every share fails. As with the real SDK, the result
// comes back to the sharing activity as a new intent, which the activity passes to
// handleResultIntent.
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class WbShareHandler {

    private static final String KEY_ERRCODE = "_weibo_resp_errcode";
    private static final int ERR_OK = 0;
    private static final int ERR_CANCEL = 1;
    private static final int ERR_FAIL = 2;

    private final Activity activity;
    private boolean registered;

    public WbShareHandler(Activity activity) {
        this.activity = activity;
    }

    public boolean register() {
        registered = true;
        return true;
    }

    /**
     * Answers with a failed result intent, delivered to the activity's onNewIntent on the main
     * thread.
     */
    public void share(WeiboMultiMessage message, boolean clientOnly) {
        final Intent result = new Intent(activity, activity.getClass());
        result.putExtra(KEY_ERRCODE, ERR_FAIL);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!activity.isFinishing()) {
                    new Instrumentation().callActivityOnNewIntent(activity, result);
                }
            }
        });
    }

    /**
     * An intent without a result code counts as cancelled.
     */
    public void handleResultIntent(Intent intent, WbShareCallback callback) {
        if (callback == null) {
            return;
        }
        int errCode = intent == null ? ERR_CANCEL : intent.getIntExtra(KEY_ERRCODE, ERR_CANCEL);
        if (errCode == ERR_OK) {
            callback.onShareSuccess();
        } else if (errCode == ERR_CANCEL) {
            callback.onShareCancel();
        } else {
            callback.onShareFail();
        }
    }
}
