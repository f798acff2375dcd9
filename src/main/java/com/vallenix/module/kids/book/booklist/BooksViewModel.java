/*
 * Loads the books of one category page by page, using the item offset as the paging key. The
 * paging base class calls loadData with a key and a size. Results and failures go to its callback
 * from the IO thread, and computeNextKey moves the offset forward by the number of items received.
 */
package com.vallenix.module.kids.book.booklist;

import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;
import io.reactivex.schedulers.Schedulers;

import android.support.annotation.NonNull;

import com.vallenix.android.retrofit.data.BaseRsp;
import com.vallenix.kids.common.PagingViewModel;

import java.util.List;

import unnamed.ApiObserver;
import unnamed.BookServiceHolder;
import unnamed.NetworkException2;
import unnamed.PageCallback;

public class BooksViewModel extends PagingViewModel<BookSummary, Integer> {

    private final int typeId;

    BooksViewModel(int typeId) {
        this.typeId = typeId;
    }

    @Override
    protected void loadData(Integer key, int loadSize, final PageCallback<BookSummary> callback) {
        BookServiceHolder.getBookService().getBooks(this.typeId, key, loadSize)
                .subscribeOn(Schedulers.io())
                .subscribe(new ApiObserver<BaseRsp<List<BookSummary>>>() {

                    @Override
                    public void onSuccess(BaseRsp<List<BookSummary>> bookSummaryListRsp) {
                        super.onSuccess(bookSummaryListRsp);
                        callback.onSuccess(bookSummaryListRsp.getData());
                    }

                    @Override
                    public void onError(NetworkException2 networkException) {
                        super.onError(networkException);
                        callback.onError(networkException);
                    }
                });
    }

    @Override
    protected Integer computeNextKey(Integer lastKey, List<BookSummary> results) {
        // A null previous key restarts at offset 0. Otherwise the key grows by the items received:
        // key 0 with 20 books gives 20, and 15 more then give 35. An empty page leaves the key
        // unchanged.
        if (lastKey == null) {
            return 0;
        }
        return lastKey + results.size();
    }

    @Override
    protected Integer getInitialKey() {
        return 0;
    }

    static class Factory implements ViewModelProvider.Factory {

        private final int typeId;

        Factory(int typeId) {
            this.typeId = typeId;
        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            // modelClass is not checked, so this factory must only be asked for a BooksViewModel.
            return (T) new BooksViewModel(typeId);
        }
    }
}
