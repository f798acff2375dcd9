/*
 * Offset-based paging over the words of one category. PagingViewModel drives the loading through
 * three hooks: initial key, next key and loadData. This class answers them with an offset starting
 * at 0 and a call to the word API for typeId. It also records the total count reported by the
 * server and a target position for scroll restoring, where -1 means none.
 */
package com.vallenix.module.kids.word.wordlist;

import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;
import io.reactivex.schedulers.Schedulers;

import android.support.annotation.NonNull;

import com.vallenix.android.retrofit.data.BaseRsp;
import com.vallenix.kids.common.PagingViewModel;
import com.vallenix.module.kids.word.data.Word;

import java.util.List;

import unnamed.ApiObserver;
import unnamed.PageCallback;
import unnamed.NetworkException2;
import unnamed.WordApiProvider;

public class WordsViewModel extends PagingViewModel<Word, Integer> {

    private final int typeId;
    private int total;
    /**
     * -1 means no pending scroll; WordsFragment resets it to -1 after using it.
     */
    private int targetPosition = -1;

    @Override
    protected Integer computeNextKey(Integer key, List<Word> pagedData) {
        return computeNextOffset(key, pagedData);
    }

    @Override
    protected void loadData(Integer key, int pageSize, PageCallback<Word> loadCallback) {
        loadPage(key, pageSize, loadCallback);
    }

    @Override
    protected Integer getInitialKey() {
        return getInitialOffset();
    }

    public static class WordsViewModelFactory implements ViewModelProvider.Factory {
        private final int typeId;

        public WordsViewModelFactory(int typeId) {
            this.typeId = typeId;
        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            // The requested class is ignored and a WordsViewModel is always returned, so this
            // factory must only be used for that class.
            return (T) new WordsViewModel(typeId);
        }
    }

    public WordsViewModel(int typeId) {
        this.typeId = typeId;
    }


    public int getTotal() {
        return total;
    }

    public int getTargetPosition() {
        return targetPosition;
    }

    public void setTargetPosition(int targetPosition) {
        this.targetPosition = targetPosition;
    }

    protected void loadPage(Integer key, int pageSize, PageCallback<Word> loadCallback) {

        WordApiProvider.getWordApi().getWords(typeId, key, pageSize)
                .subscribeOn(Schedulers.io()).subscribe(new ApiObserver<BaseRsp<List<Word>>>() {
            @Override
            public void onSuccess(BaseRsp<List<Word>> listBaseRsp) {
                super.onSuccess(listBaseRsp);
                // Each successful page overwrites total with the count from that response.
                total = listBaseRsp.getTotal();
                loadCallback.onSuccess(listBaseRsp.getData());
            }

            @Override
            public void onError(NetworkException2 exception) {
                super.onError(exception);
                loadCallback.onError(exception);
            }
        });

    }

    protected Integer computeNextOffset(Integer key, List<Word> pagedData) {
        // The next offset is the current one plus the number of words received: offset 20 with 20
        // words gives 40. A null key yields 0.
        return key == null ? 0 : key + pagedData.size();
    }

    protected Integer getInitialOffset() {
        return 0;
    }

}
