package unnamed;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * An RxJava Observer with empty steps, so a caller overrides only the ones it needs; an error
 * not handled there is logged.
 */
public class PayOrderSubscriber<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
    }

    @Override
    public void onError(Throwable e) {
        LogUtils.logError(this, e);
    }

    @Override
    public void onComplete() {
    }
}
