/*
 * Shares to a QQ chat through QqSdkHelper and maps the Tencent listener onto ShareCallback.
 * Completion becomes success, an error becomes a failure carrying the SDK's errorMessage, and
 * cancel stays cancel. The channel is offered only when the QQ app is installed; doShare uses the
 * application context, so the launch gets FLAG_ACTIVITY_NEW_TASK.
 */
package unnamed;

import com.vallenix.android.module.share.ShareInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * 分享到QQ。
 */
public class QqShareStrategy extends ShareStrategy {
    public QqShareStrategy( ShareStrategy.ShareInfoProvider shareInfoProvider) {
        super(shareInfoProvider);
    }

    @Override
    protected void doShare(ShareInfo info, ShareCallback callback) {
        QqSdkHelper.shareToQq(AppContextHolder.getInstance().getContext(), info, new IUiListener() {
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
        return QqSdkHelper.isQqInstalled(AppContextHolder.getInstance().getContext());
    }
}
