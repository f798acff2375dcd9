package unnamed;

import com.sina.weibo.sdk.share.WbShareCallback;

/**
 * Result of one Weibo share. WeiboShareActivity hands the SDK's result to it through the
 * WbShareCallback methods, which map to onComplete / onCancel / onError.
 */
public abstract class WeiboShareCallback implements WbShareCallback {

    public abstract void onComplete();

    public abstract void onCancel();

    public abstract void onError();

    @Override
    public void onShareSuccess() {
        onComplete();
    }

    @Override
    public void onShareCancel() {
        onCancel();
    }

    @Override
    public void onShareFail() {
        onError();
    }
}
