/*
 * Activity that WeChat's SDK calls back into with results. On creation and on every new intent, it
 * hands the intent to the WeChat API object, which invokes onReq or onResp on this activity. A pay
 * response is re-sent as a local broadcast with the action pay.weixin. The broadcast carries the
 * error code, the message and, for a PayResp, the prepay id. The activity then finishes.
 */
package com.vallenix.android.kids.wxapi;

import unnamed.R;



import android.content.Intent;
import android.os.Bundle;

import com.vallenix.android.base.activity.BaseActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import unnamed.AppContextHolder;
import unnamed.LogUtils;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler{
    private static final String logTag = WXPayEntryActivity.class.getName();
	
    IWXAPI wxApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.logError(logTag, "onCreate");

    	wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID", true);
        wxApi.registerApp("YOUR_WEIXIN_APP_ID");
        wxApi.handleIntent(getIntent(), this);
    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent() pointing at the latest callback intent, because onNewIntent
		// alone leaves the old one in place.
		setIntent(intent);
        wxApi.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
        LogUtils.logError(logTag, "onReq");
	}

	@Override
	public void onResp(BaseResp resp) {
        LogUtils.logDebug(logTag, String.format("onResp: type:%s, errCode:%s, errStr:%s", resp.getType(), resp.errCode, resp.errStr));
		// Type 5 is the WeChat pay response
		if(5 == resp.getType()){
			Intent intent = new Intent("pay.weixin");
            intent.putExtra("key.pay.weixin.errcode", resp.errCode);
            intent.putExtra("key.pay.weixin.errmsg", resp.errStr);
            if(resp instanceof PayResp){
            	intent.putExtra("key.pay.weixin.prepayId", ((PayResp)resp).prepayId);
            }
            AppContextHolder.getInstance().sendLocalBroadcast(intent);
            // Only pay responses close the activity; other response types are logged and the
            // activity stays open.
            finish();
		}
	}

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_pay_wx_entry;
    }
}
