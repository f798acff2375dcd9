/*
 * Tracks RxJava disposables per tag so that all requests started under one tag can be cancelled
 * together. ResultSubscriber registers each tagged subscription through addDisposable, and
 * removeDisposables disposes the whole group and drops it. Both methods lock the singleton, so
 * registering and cancelling never interleave.
 */
package unnamed;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

public class DisposableManager {

    private static volatile DisposableManager instance;
    /**
     * Keyed by the tag's hashCode rather than the tag itself, so tags with equal hash codes share
     * one list.
     */
    private ConcurrentHashMap<Integer, ArrayList<Disposable>> disposables = new ConcurrentHashMap<>();

    private DisposableManager() {
    }

    public static DisposableManager getInstance() {
        if (instance == null) {
            synchronized (DisposableManager.class) {
                if (instance == null) {
                    instance = new DisposableManager();
                }
            }
        }
        return instance;
    }

    public synchronized void addDisposable(Object tag, Disposable disposable) {
        // A null tag is ignored, so untagged subscriptions are never tracked or cancelled here.
        if (tag == null) {
            return;
        }
        int tagNo = tag.hashCode();
        ArrayList<Disposable> list = disposables.get(tagNo);
        if (list == null) {
            list = new ArrayList<>();
            disposables.put(Integer.valueOf(tagNo), list);
        }
        list.add(disposable);
    }

    public synchronized void removeDisposables(Object tag) {
        if (tag == null) {
            return;
        }
        int tagNo = tag.hashCode();
        ArrayList<Disposable> data = disposables.get(tagNo);
        if (data != null) {
            for (Disposable disposable : data) {
                if (!disposable.isDisposed()) {
                    disposable.dispose();
                }
            }
        }

        disposables.remove(tagNo);
    }

}
