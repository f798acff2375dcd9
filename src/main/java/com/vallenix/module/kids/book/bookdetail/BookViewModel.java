/*
 * Holds one book and its playback state across configuration changes. getBook starts a network
 * load whenever no book is held, and setBook can hand one in directly instead. The audio
 * controller reports playback through onPlaybackStateChanged, which republishes it for the
 * fragment to render. Instances come from the factories, which supply the book id.
 */
package com.vallenix.module.kids.book.bookdetail;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;
import io.reactivex.schedulers.Schedulers;

import android.arch.lifecycle.LiveData;
import android.support.annotation.NonNull;

import com.vallenix.android.retrofit.data.BaseRsp;
import com.vallenix.kids.common.BaseViewModel;

import unnamed.ApiObserver;
import unnamed.BookAudioController;
import unnamed.BookServiceHolder;
import unnamed.NetworkException2;
import unnamed.PlaybackState;

public class BookViewModel extends BaseViewModel implements BookAudioController.PlaybackCallback {
    private MutableLiveData<Book> bookLiveData = new MutableLiveData<>();

    private int bookId;

    public BookViewModel(int bookId) {
        super();
        this.bookId = bookId;
    }

    public LiveData<Book> getBook() {
        // The check looks only at the held value, so every call made before a response lands, such
        // as a retry tap, sends a new request.
        if (bookLiveData.getValue() == null) {
            loadBook(bookId);
        }
        return bookLiveData;
    }

    private void loadBook(int bookId) {
        BookServiceHolder.getBookService().getBookDetail(bookId)
                .subscribeOn(Schedulers.io())
                .subscribe(new ApiObserver<BaseRsp<Book>>() {
                    @Override
                    public void onSuccess(BaseRsp<Book> rsp) {
                        super.onSuccess(rsp);
                        // A successful response with null data leaves the value null. Observers
                        // receive null, which the fragment treats as a failure, and the next
                        // getBook reloads.
                        bookLiveData.postValue(rsp.getData());
                    }

                    @Override
                    public void onFailed(NetworkException2 e) {
                        super.onFailed(e);
                        postError(e);
                    }
                });

    }

    private MutableLiveData<PlaybackState> stateLiveData = new MutableLiveData<>();

    public LiveData<PlaybackState> getState() {
        return stateLiveData;
    }

    @Override
    public void onPlaybackStateChanged(PlaybackState state) {
        // postValue works from any thread, but several posts before the main thread dispatches
        // deliver only the latest state.
        stateLiveData.postValue(state);
    }

    /**
     * Hands in a book that is already loaded, so getBook does not request it again. Uses setValue,
     * so call it on the main thread.
     */
    public void setBook(Book book) {
        bookLiveData.setValue(book);
    }

    /**
     * The factory for screens outside this package.
     */
    public static class Factory extends BookViewModelFactory {

        public Factory(int bookId) {
            super(bookId);
        }
    }

    /**
     * Package-private; Factory exposes the same creation to other packages. create ignores
     * modelClass and always builds a BookViewModel with the stored id.
     */
    static class BookViewModelFactory implements ViewModelProvider.Factory {
        private final int bookId;

        BookViewModelFactory(int bookId) {
            this.bookId = bookId;
        }

        @Override
        @NonNull
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            //noinspection unchecked
            return (T) new BookViewModel(bookId);
        }
    }
}
