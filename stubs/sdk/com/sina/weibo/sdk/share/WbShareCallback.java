// Stand-in for the Weibo SDK's com.sina.weibo.sdk.share.WbShareCallback (no registry serves the
// SDK), with the method names the app's code uses (onWbShareSuccess/Cancel/Fail in the SDK).
package com.sina.weibo.sdk.share;

public interface WbShareCallback {

    void onShareSuccess();

    void onShareCancel();

    void onShareFail();
}
