package unnamed;

import io.reactivex.disposables.Disposable;

import com.vallenix.android.retrofit.data.BaseRsp;
import com.vallenix.android.retrofit.exception.ApiException;

/**
 * Observer of one API response. Each value goes to onSuccess; a failed BaseRsp whose code
 * handleErrorCode accepts also has its message shown. A stream error is reported once to each
 * failure hook (onApiError, onFailed, onFailure, onError in their forms), so a subclass overrides
 * whichever it needs. onFinish and onFinally follow completion or error. With a tag, the
 * subscription is registered with DisposableManager so it can be cancelled by that tag.
 */
public class ApiObserver<T> implements ResponseObserver<T> {
    private final Object tag;

    public ApiObserver() {
        this(null);
    }

    public ApiObserver(Object tag) {
        this.tag = tag;
    }

    @Override
    public void onSubscribe(Disposable d) {
        if (tag != null) {
            DisposableManager.getInstance().addDisposable(tag, d);
        }
        onStart();
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
        if (t instanceof BaseRsp) {
            BaseRsp rsp = (BaseRsp) t;
            if (!rsp.isSuccess() && handleErrorCode(rsp.getCode())) {
                SessionAwareListener callback = RetrofitManager.getInstance().getCallback();
                if (callback != null) {
                    callback.showToast(rsp.getMsg());
                }
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        LogUtils.log(e);
        ApiException apiException = e instanceof ApiException ? (ApiException) e : new ApiException(e);
        NetworkException2 networkException = e instanceof NetworkException2 ? (NetworkException2) e : new NetworkException2(e);
        onApiError(apiException);
        onFailed(apiException);
        onFailed(networkException);
        onFailure(apiException);
        onFailure(networkException);
        onError(apiException);
        onError(networkException);
        onError();
        onFinish();
        onFinally();
    }

    @Override
    public void onComplete() {
        onFinish();
        onFinally();
    }

    public void onStart() {
    }

    public void onSuccess(T t) {
    }

    /**
     * true: the message of a failed BaseRsp with this code is shown.
     */
    public boolean handleErrorCode(int code) {
        return false;
    }

    public void onApiError(ApiException e) {
    }

    public void onFailed(ApiException e) {
    }

    public void onFailed(NetworkException2 e) {
    }

    public void onFailure(ApiException e) {
    }

    public void onFailure(NetworkException2 e) {
    }

    public void onError(ApiException e) {
    }

    public void onError(NetworkException2 e) {
    }

    public void onError() {
    }

    public void onFinish() {
    }

    public void onFinally() {
    }
}
