package unnamed;

import java.util.List;

/**
 * Where a page request of a Pager reports back; either method may be called from any thread.
 */
public interface PageCallback<T> {

    void onSuccess(List<T> data);

    void onError(Throwable error);
}
