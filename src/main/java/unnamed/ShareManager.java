/*
 * Global entry points for sharing. registerSdks configures the QQ, WeChat and Weibo SDKs from the
 * given keys. setCallback stores one process-wide ShareCallback that getCallback returns, falling
 * back to a no-op callback so callers never need a null check.
 */
package unnamed;

import android.support.annotation.NonNull;

import com.vallenix.android.common.FbAppConfig;
import com.vallenix.android.module.share.ShareInfo;

/**
 * 分享API集合。
 */
public class ShareManager {

    public static void registerSdks(String qqShareKey, String weixinPayNotifyUrl,
                                    String weiboShareKey, int wxTimelineSupport) {
        // Every occurrence of "tencent" is removed from the key before it is stored as the QQ app
        // id, e.g. "tencent123" becomes "123".
        QqSdkHelper.setAppId(qqShareKey.replace("tencent", ""));
        // WeChat is set up with this app's package name, the pay notify URL, the timeline support
        // value and the debug flag.
        WeChatShare.init(AppContextHolder.getInstance().getContext().getPackageName(), weixinPayNotifyUrl,
                wxTimelineSupport, FbAppConfig.getInstance().isDebug());
        WeiboShare.setAppKey(weiboShareKey);
    }

    /**
     * Static and unsynchronized: the last setCallback wins, and setting null brings back the no-op
     * fallback.
     */
    private static ShareStrategy.ShareCallback callback;

    /**
     * 设置分享的回调函数。
     *
     * @param callback 回调函数。
     */
    public static void setCallback(ShareStrategy.ShareCallback callback) {
        ShareManager.callback = callback;
    }

    /**
     * 返回一个全局ShareCallback实例，如果没有注册的话，会返回一个空实现。
     *
     * @return 全局ShareCallback。
     */
    @NonNull
    public static ShareStrategy.ShareCallback getCallback() {
        if (callback != null) {
            return callback;

        } else {
            // Each call without a registered callback builds a new empty implementation that
            // ignores all eight events.
            return new ShareStrategy.ShareCallback() {
                @Override
                public void onUnavailable() {
                }

                @Override
                public void onPrepare(int channel, String shareType) {
                }

                @Override
                public void onInfoReady(ShareInfo info) {
                }

                @Override
                public void onShareStart(ShareInfo info) {
                }

                @Override
                public void onShareSuccess(ShareInfo info) {
                }

                @Override
                public void onShareCancel(ShareInfo info) {
                }

                @Override
                public void onShareFailed(ShareInfo info, Throwable throwable) {
                }

                @Override
                public void onFetchFailed(Throwable throwable) {
                }
            };
        }
    }
}
