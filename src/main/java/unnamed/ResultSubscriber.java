/*
 * Turns the RxJava observer callbacks into onStart, onSuccess, onFailure and onFinished; each item
 * or error gives one onSuccess or onFailure, followed by onFinished.
 */
package unnamed;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * result observer
 * Interested in the result:onSuccess/onFailure
 */
public abstract class ResultSubscriber<T> implements ResponseObserver<T> {
    private Object tag;

    public ResultSubscriber(Object tag) {
        this.tag = tag;
    }

    public abstract void onStart(Disposable d);

    public abstract void onSuccess(T t);

    public abstract void onFailure(NetworkException2 error);

    public abstract void onFinished();

    @Override
    public void onSubscribe(Disposable d) {
        // With a tag, the subscription is registered so that
        // DisposableManager.removeDisposables(tag) can cancel it.
        if (tag != null) {
            DisposableManager.getInstance().addDisposable(tag, d);
        }
        onStart(d);
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
        onFinished();
    }

    @Override
    public void onError(Throwable e) {
        // The wrapper keeps e as its cause, which ApiSubscriber inspects for timeouts and HTTP
        // errors.
        onFailure(new NetworkException2(e));
        onFinished();
    }

    @Override
    public void onComplete() {

    }
}
