/*
 * Shares to the WeChat timeline through WeChatShare.shareToTimeline, with the same response
 * mapping and availability check as the chat strategy. Success, cancel and failure reach the
 * ShareCallback from the SDK's response handler.
 */
package unnamed;

import com.vallenix.android.module.share.ShareInfo;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * 分享到微信朋友圈。
 */
public class WeixinTimelineShareStrategy extends ShareStrategy {
    public WeixinTimelineShareStrategy(ShareStrategy.ShareInfoProvider shareInfoProvider) {
        super(shareInfoProvider);
    }

    @Override
    protected void doShare(ShareInfo info, ShareCallback callback) {
        WeChatShare.shareToTimeline(info, new IWXAPIEventHandler() {
            // Incoming WeChat requests are not acted on here.
            @Override
            public void onReq(BaseReq baseReq) {
            }

            @Override
            public void onResp(BaseResp baseResp) {
                // No response object is reported as a failure with the text "null resp" rather
                // than as a cancel.
                if (baseResp == null) {
                    callback.onShareFailed(info, new Throwable("null resp"));
                    return;
                }

                // Only ERR_OK counts as success and only ERR_USER_CANCEL as cancel; any other
                // error code fails with the response's errStr as the message.
                switch (baseResp.errCode) {
                    case BaseResp.ErrCode.ERR_OK:
                        callback.onShareSuccess(info);
                        break;

                    case BaseResp.ErrCode.ERR_USER_CANCEL:
                        callback.onShareCancel(info);
                        break;

                    default:
                        callback.onShareFailed(info, new Throwable(baseResp.errStr));
                }
            }
        });
    }

    @Override
    protected boolean isAvailable() {
        IWXAPI api = WeChatShare.createApi();
        // Both checks must pass: the WeChat app is present, and its supported API level reaches
        // Build.MIN_SDK_INT.
        return api.isWXAppInstalled() && api.getWXAppSupportAPI() >= Build.MIN_SDK_INT;
    }
}
