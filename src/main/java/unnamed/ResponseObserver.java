package unnamed;

import io.reactivex.Observer;

/**
 * An Rx observer of one API response stream.
 */
public interface ResponseObserver<T> extends Observer<T> {
}
