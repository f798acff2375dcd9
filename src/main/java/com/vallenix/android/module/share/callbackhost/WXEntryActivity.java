/*
 * Receives WeChat SDK callbacks. Each intent given to the activity is passed to handleIntent on an
 * API from WeChatShare, which calls onReq or onResp here. Both callbacks forward to the handler
 * held by WeChatShare and then finish.
 */
package com.vallenix.android.module.share.callbackhost;

import android.content.Intent;
import android.os.Bundle;

import com.vallenix.android.base.activity.BaseActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import unnamed.WeChatShare;

/**
 * 处理微信分享回调
 */
public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    @Override
    protected int getLayoutResId() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WeChatShare.createApi().handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        WeChatShare.createApi().handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq request) {
        // Requests take the handler with false and responses with true. Either way a missing
        // handler is skipped and the activity still finishes.
        IWXAPIEventHandler handler = WeChatShare.takeEventHandler(false);
        if (handler != null) {
            handler.onReq(request);
        }

        finish();
    }

    @Override
    public void onResp(BaseResp response) {
        IWXAPIEventHandler handler = WeChatShare.takeEventHandler(true);
        if (handler != null) {
            handler.onResp(response);
        }

        finish();
    }
}
