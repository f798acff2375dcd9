/*
 * Forwards each LiveData change to the adapter's onBooksChanged, casting the value to
 * ThreePartData; a value of any other type throws ClassCastException.
 */
package unnamed;

import android.arch.lifecycle.Observer;

public final class BookSummaryObserver implements Observer {

    private final BookSummaryAdapter adapter;

    private BookSummaryObserver(BookSummaryAdapter adapter) {
        this.adapter = adapter;
    }

    public static Observer of(BookSummaryAdapter adapter) {
        return new BookSummaryObserver(adapter);
    }

    @Override
    public void onChanged(Object t) {
        adapter.onBooksChanged((ThreePartData) t);
    }
}
