/*
 * Fetches a book's report through BookApi on the io scheduler and publishes it as LiveData.
 * Request failures go into the error LiveData inherited from RecordViewModel, which getLoadError
 * exposes.
 */
package com.vallenix.module.kids.book.bookspeak;

import android.arch.lifecycle.MutableLiveData;
import io.reactivex.schedulers.Schedulers;

import android.arch.lifecycle.LiveData;

import com.vallenix.android.retrofit.data.BaseRsp;
import com.vallenix.android.retrofit.exception.ApiException;
import com.vallenix.android.speech.RecordViewModel;

import unnamed.ApiObserver;
import unnamed.BookApi;

public class BookReportViewModel extends RecordViewModel {
    private MutableLiveData<BookReportVO> reportLiveData = new MutableLiveData<>();

    /**
     * A request starts only while no report is held, so repeated calls reuse the cached value. A
     * null data field in the response leaves the value empty, so the next call loads again.
     */
    public LiveData<BookReportVO> getBookReport(int bookId) {
        if (reportLiveData.getValue() == null) {
            loadBookReport(bookId);
        }
        return reportLiveData;
    }

    /**
     * Failures of the report request.
     */
    public LiveData<Throwable> getLoadError() {
        return getError();
    }

    public void loadBookReport(int bookId) {
        BookApi.getInstance().getBookReport(bookId)
                .subscribeOn(Schedulers.io())
                .subscribe(new ApiObserver<BaseRsp<BookReportVO>>() {
                    @Override
                    public void onSuccess(BaseRsp<BookReportVO> rsp) {
                        // postValue, not setValue, because the callback runs on a background io
                        // thread.
                        reportLiveData.postValue(rsp.getData());
                    }

                    @Override
                    public void onError(ApiException e) {
                        super.onError(e);
                        postError(e);
                    }
                });
    }
}
