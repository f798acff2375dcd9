/*
 * Turns PagingAdapter load requests into BooksViewModel.loadMore calls, passing the refresh flag
 * through unchanged.
 */
package unnamed;

import com.vallenix.module.kids.book.booklist.BooksViewModel;

public final class BooksLoadingCallback implements PagingAdapter.LoadingListener {

    private final BooksViewModel model;

    private BooksLoadingCallback(BooksViewModel model) {
        this.model = model;
    }

    /**
     * Returns the interface type so callers depend only on LoadingListener.
     */
    public static PagingAdapter.LoadingListener of(BooksViewModel model) {
        return new BooksLoadingCallback(model);
    }

    @Override
    public void load(boolean isRefresh) {
        model.loadMore(isRefresh);
    }
}
