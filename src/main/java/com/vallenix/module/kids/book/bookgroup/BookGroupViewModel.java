/*
 * Holds the list of book categories and fetches it from the book service on demand. The fetch runs
 * on an IO thread, so results are posted to the LiveData and failures go to the base class's
 * postError.
 */
package com.vallenix.module.kids.book.bookgroup;

import android.arch.lifecycle.MutableLiveData;
import io.reactivex.schedulers.Schedulers;

import com.blankj.utilcode.util.ObjectUtils;
import com.vallenix.android.retrofit.data.BaseRsp;
import com.vallenix.kids.common.BaseViewModel;

import java.util.List;

import unnamed.ApiObserver;
import unnamed.BookServiceHolder;
import unnamed.NetworkException2;

public class BookGroupViewModel extends BaseViewModel {

    private final MutableLiveData<List<BookType>> bookTypes = new MutableLiveData<>();

    public MutableLiveData<List<BookType>> getBookTypes() {
        // ObjectUtils.isEmpty treats both null and an empty list as empty. So every call before
        // data arrives, or after an empty response, starts another request.
        if (ObjectUtils.isEmpty(bookTypes.getValue())) {
            loadBookTypes(bookTypes);
        }
        return bookTypes;
    }

    private void loadBookTypes(final MutableLiveData<List<BookType>> bookTypes) {
        BookServiceHolder.getBookService().getBookTypes()
                .subscribeOn(Schedulers.io())
                .subscribe(new ApiObserver<BaseRsp<List<BookType>>>() {

                    @Override
                    public void onSuccess(BaseRsp<List<BookType>> listBaseRsp) {
                        super.onSuccess(listBaseRsp);
                        // postValue is used rather than setValue because this callback runs on the
                        // IO thread and nothing switches it back to the main thread.
                        bookTypes.postValue(listBaseRsp.getData());
                    }

                    @Override
                    public void onError(NetworkException2 networkException) {
                        super.onError(networkException);
                        BookGroupViewModel.this.postError(networkException);
                    }
                });
    }
}
