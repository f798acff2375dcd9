package unnamed;

import io.reactivex.disposables.Disposable;

import com.vallenix.android.retrofit.data.BaseRsp;
import com.vallenix.android.retrofit.exception.ApiException;

import java.net.SocketTimeoutException;

import retrofit2.HttpException;

public abstract class ApiSubscriber<T> extends ResultSubscriber<T> {

    public ApiSubscriber(Object tag) {
        super(tag);
    }

    /**
     * Without a tag: the request is not cancelled with a page.
     */
    public ApiSubscriber() {
        this(null);
    }

    @Override
    public void onStart(Disposable d) {

    }

    /**
     * should ignore code
     * true: the message of a failed response with this code is passed to showToast
     */
    public boolean shouldIgnoreCode(int code) {
        return false;
    }

    @Override
    public void onFailure(NetworkException2 error) {
        handleError(error);
        onFailed(new ApiException(error));
        onError(error);
    }

    /**
     * Told of the response; subclasses that only watch failures or onNext need not override it.
     */
    @Override
    public void onSuccess(T t) {
    }

    /**
     * Told of a failed request after the shared handling, with the wrapped network error.
     */
    public void onError(NetworkException2 error) {
    }

    /**
     * Told of a failed request after the shared handling.
     */
    public void onFailed(ApiException e) {
    }

    @Override
    public void onFinished() {

    }

    @Override
    public void onNext(T t) {
        // The business check runs only after onSuccess and onFinished have both returned.
        super.onNext(t);

        handleBizError(t);
        onFinally();
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        onFinally();
    }

    /**
     * Runs last, once after each success or failure (after onFinished and the business check).
     */
    public void onFinally() {
    }

    private void handleBizError(T t) {
        if (t instanceof BaseRsp) {
            BaseRsp rsp = (BaseRsp) t;
            // A toast appears only for a failed response whose code shouldIgnoreCode accepts. The
            // default accepts none.
            if (!rsp.isSuccess() && shouldIgnoreCode(rsp.getCode())) {
                RetrofitManager.getInstance().getCallback().showToast(rsp.getMsg());
            }
        }
    }

    protected void handleError(Throwable ex) {
        // ex is the NetworkException2 wrapper, so dispatch is on its cause. A socket timeout calls
        // onLogout, an HTTP error goes to handleHttpError, and anything else goes to
        // onRequestFailed.
        if (ex.getCause() instanceof SocketTimeoutException) {
            RetrofitManager.getInstance().getCallback().onLogout();
        } else if (ex.getCause() instanceof HttpException) {
            HttpException httpException = (HttpException) ex.getCause();
            handleHttpError(httpException.response().raw().request().url().toString(), httpException.code());
        } else {
            RetrofitManager.getInstance().getCallback().onRequestFailed();
        }
    }

    /**
     * @return true if the error was handled
     */
    private boolean handleHttpError(String url, int statusCode) {
        // A 504 becomes a plain request failure only if the callback opts in. Other statuses are
        // offered to shouldRetry.
        if (statusCode == 504 && RetrofitManager.getInstance().getCallback().shouldHandleGatewayTimeout()) {
            RetrofitManager.getInstance().getCallback().onRequestFailed();
            return true;
        }
        return RetrofitManager.getInstance().getCallback().shouldRetry(new HttpStatusException(url, statusCode));
    }
}
