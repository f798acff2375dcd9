package unnamed;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * A small background task: execute() runs on an IO thread (by default it just hands back the value
 * given), then onSuccess or onFailed and finally onFinish run on the main thread. With a page tag
 * the subscription can be cancelled through DisposableManager.
 */
public class ResultTask<T> {
    private final T value;

    public ResultTask() {
        this(null);
    }

    public ResultTask(T value) {
        this.value = value;
    }

    protected T execute() throws Exception {
        return value;
    }

    public void call(Object page) {
        Observable.fromCallable(this::execute)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<T>(page) {
                    @Override
                    public void onSuccess(T t) {
                        ResultTask.this.onSuccess(t);
                    }

                    @Override
                    public void onError(NetworkException2 e) {
                        ResultTask.this.onFailed(e.getCause());
                    }

                    @Override
                    public void onFinish() {
                        ResultTask.this.onFinish();
                    }
                });
    }

    protected void onSuccess(T result) {
    }

    protected void onFailed(Throwable error) {
        LogUtils.logError(error);
    }

    protected void onFinish() {
    }
}
