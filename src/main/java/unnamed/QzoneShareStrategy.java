/*
 * Shares to Qzone through QqSdkHelper and translates the Tencent listener into ShareCallback
 * results: complete to success, error to failure with the SDK's errorMessage, and cancel to
 * cancel.
 */
package unnamed;

import com.vallenix.android.module.share.ShareInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * 分享到QQ空间。
 */
public class QzoneShareStrategy extends ShareStrategy {
    public QzoneShareStrategy(ShareStrategy.ShareInfoProvider shareInfoProvider) {
        super(shareInfoProvider);
    }

    @Override
    protected void doShare(ShareInfo info, ShareCallback callback) {
        QqSdkHelper.shareToQzone(AppContextHolder.getInstance().getContext(), info, new IUiListener() {
            @Override
            public void onComplete(Object o) {
                callback.onShareSuccess(info);
            }

            @Override
            public void onError(UiError uiError) {
                callback.onShareFailed(info, new Throwable(uiError.errorMessage));
            }

            @Override
            public void onCancel() {
                callback.onShareCancel(info);
            }
        });
    }

    @Override
    protected boolean isAvailable() {
        // Qzone availability is decided by the same check as QQ chat, whether the QQ app is
        // installed.
        return QqSdkHelper.isQqInstalled(AppContextHolder.getInstance().getContext());
    }
}
