/*
 * Shares to Weibo through WeiboShare with the application context and translates complete, cancel
 * and error into ShareCallback success, cancel and failure. The channel is offered only when
 * WeiboSdkHelper reports Weibo installed.
 */
package unnamed;

import com.vallenix.android.module.share.ShareInfo;

public class WeiboShareStrategy extends ShareStrategy {
    public WeiboShareStrategy(ShareStrategy.ShareInfoProvider shareInfoProvider) {
        super(shareInfoProvider);
    }

    @Override
    protected void doShare(ShareInfo shareInfo, ShareCallback callback) {
        WeiboShare.share(AppContextHolder.getInstance().getContext(), shareInfo, new WeiboShareCallback() {
            @Override
            public void onComplete() {
                callback.onShareSuccess(shareInfo);
            }

            @Override
            public void onCancel() {
                callback.onShareCancel(shareInfo);
            }

            @Override
            public void onError() {
                // The Weibo error callback has no arguments, so the failure Throwable carries no
                // message.
                callback.onShareFailed(shareInfo, new Throwable());
            }
        });
    }

    @Override
    protected boolean isAvailable() {
        return WeiboSdkHelper.isWeiboInstalled(AppContextHolder.getInstance().getContext());
    }
}
