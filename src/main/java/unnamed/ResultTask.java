package unnamed;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.List;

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
        Observable.fromCallable(() -> Collections.singletonList(execute()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<List<T>>(page) {
                    @Override
                    public void onSuccess(List<T> t) {
                        ResultTask.this.onSuccess(t.get(0));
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
