/*
 * Forwards each ShareCallback event unchanged to the wrapped callback. A subclass can override
 * only the events it wants to alter and inherit plain delegation for the rest.
 */
package unnamed;

import android.support.annotation.NonNull;

import com.vallenix.android.module.share.ShareInfo;

/**
 * ShareCallback的装饰类。
 */
public class ShareCallbackWrapper implements ShareStrategy.ShareCallback {
    private final ShareStrategy.ShareCallback delegate;

    public ShareCallbackWrapper(@NonNull ShareStrategy.ShareCallback callback) {
        this.delegate = callback;
    }

    @Override
    public void onPrepare(int channel, String shareType) {
        delegate.onPrepare(channel, shareType);
    }

    @Override
    public void onUnavailable() {
        delegate.onUnavailable();
    }

    @Override
    public void onInfoReady(ShareInfo info) {
        delegate.onInfoReady(info);
    }

    @Override
    public void onFetchFailed(Throwable throwable) {
        delegate.onFetchFailed(throwable);
    }

    @Override
    public void onShareStart(ShareInfo info) {
        delegate.onShareStart(info);
    }

    @Override
    public void onShareSuccess(ShareInfo info) {
        delegate.onShareSuccess(info);
    }

    @Override
    public void onShareCancel(ShareInfo info) {
        delegate.onShareCancel(info);
    }

    @Override
    public void onShareFailed(ShareInfo info, Throwable throwable) {
        delegate.onShareFailed(info, throwable);
    }
}
