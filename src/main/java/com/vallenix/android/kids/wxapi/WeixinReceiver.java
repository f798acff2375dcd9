/*
 * On any broadcast it receives, creates a WeChat API object and registers the app id with WeChat;
 * the intent contents are not read.
 */
package com.vallenix.android.kids.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WeixinReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Register the app with WeChat
        WXAPIFactory.createWXAPI(context, null).registerApp("YOUR_WEIXIN_APP_ID");
    }
}
