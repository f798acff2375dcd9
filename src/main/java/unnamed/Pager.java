package unnamed;

import com.bithuoche.paging.LoadState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Loads a list page by page. A subclass says how one page is loaded and how the key of the page
 * after it is found; the pager keeps the items loaded so far, hands each new state of the list to
 * onDataChanged and each change of its LoadState to onLoadStateChanged.
 *
 * A page shorter than the page size is the last one. Answers to a request made before the latest
 * refresh are dropped. Page requests and their answers may come on any thread.
 */
public abstract class Pager<T, Key> {
    private final Key initialKey;
    private final int pageSize;

    private List<T> items = Collections.emptyList();
    private Key nextKey;
    private LoadState loadState;
    /**
     * Counts refreshes, so answers that belong to an earlier one can be told apart.
     */
    private int generation;

    public Pager(Key initialKey, int pageSize) {
        this.initialKey = initialKey;
        this.pageSize = pageSize;
    }

    protected abstract void loadPage(Key key, int pageSize, PageCallback<T> callback);

    protected abstract Key computeNextKey(Key key, List<T> data);

    protected abstract void onDataChanged(ThreePartData<T> data);

    /**
     * Called on every state change; overrides call super first.
     */
    public void onLoadStateChanged(LoadState loadState) {
    }

    /**
     * Drops what was loaded and loads the first page again.
     */
    public void refresh() {
        int requestGeneration;
        synchronized (this) {
            requestGeneration = ++generation;
            setLoadState(LoadState.LOADING);
        }
        loadPage(initialKey, pageSize, new Callback(requestGeneration, initialKey, true));
    }

    /**
     * Loads the page after the loaded ones. Nothing happens before the first page is in, while a
     * page is loading or after the last page. After a failed page it retries only when force is
     * true (a tap on the failed row), not when the list merely scrolls to its end again.
     */
    public void loadMore(boolean force) {
        int requestGeneration;
        Key key;
        synchronized (this) {
            if (loadState != LoadState.LOADED
                    && !(force && loadState == LoadState.LOAD_MORE_FAILED)) {
                return;
            }
            requestGeneration = generation;
            key = nextKey;
            setLoadState(LoadState.LOADING_MORE);
        }
        loadPage(key, pageSize, new Callback(requestGeneration, key, false));
    }

    private void setLoadState(LoadState state) {
        loadState = state;
        onLoadStateChanged(state);
    }

    private class Callback implements PageCallback<T> {
        private final int requestGeneration;
        private final Key key;
        private final boolean firstPage;

        Callback(int requestGeneration, Key key, boolean firstPage) {
            this.requestGeneration = requestGeneration;
            this.key = key;
            this.firstPage = firstPage;
        }

        @Override
        public void onSuccess(List<T> data) {
            List<T> page = data != null ? data : Collections.<T>emptyList();
            synchronized (Pager.this) {
                if (requestGeneration != generation) {
                    return;
                }
                List<T> before = firstPage ? Collections.<T>emptyList() : items;
                ThreePartData<T> paged = new ThreePartData<>(before, page, null);
                items = new ArrayList<>(paged.data);
                nextKey = computeNextKey(key, page);
                onDataChanged(paged);
                if (firstPage && page.isEmpty()) {
                    setLoadState(LoadState.EMPTY);
                } else if (page.size() < pageSize) {
                    setLoadState(LoadState.NO_MORE);
                } else {
                    setLoadState(LoadState.LOADED);
                }
            }
        }

        @Override
        public void onError(Throwable error) {
            synchronized (Pager.this) {
                if (requestGeneration != generation) {
                    return;
                }
                setLoadState(firstPage ? LoadState.FAILED : LoadState.LOAD_MORE_FAILED);
            }
        }
    }
}
