/*
 * Loads the list of word categories once and publishes it through LiveData for the word list
 * screen. The request runs on the RxJava io scheduler, and its result or failure is handed back by
 * posting, not by setting values directly.
 */
package com.vallenix.module.kids.word.wordlist;

import android.arch.lifecycle.MutableLiveData;
import io.reactivex.schedulers.Schedulers;

import android.arch.lifecycle.LiveData;

import com.blankj.utilcode.util.ObjectUtils;
import com.vallenix.android.retrofit.data.BaseRsp;
import com.vallenix.kids.common.BaseViewModel;
import com.vallenix.module.kids.word.data.WordType;

import java.util.List;

import unnamed.ApiObserver;
import unnamed.NetworkException2;
import unnamed.WordApiProvider;

public class WordGroupViewModel extends BaseViewModel {
    private MutableLiveData<List<WordType>> wordTypes = new MutableLiveData<>();

    public LiveData<List<WordType>> getWordTypes() {
        // ObjectUtils.isEmpty covers both a null value and an empty list, so a failed earlier
        // load, which leaves the value unset, is retried on the next call.
        if (ObjectUtils.isEmpty(wordTypes.getValue())) {
            loadWordTypes(wordTypes);
        }
        return wordTypes;
    }

    private void loadWordTypes(MutableLiveData<List<WordType>> liveData) {
        WordApiProvider.getWordApi().getWordTypes()
                .subscribeOn(Schedulers.io()).subscribe(new ApiObserver<BaseRsp<List<WordType>>>() {
            @Override
            public void onSuccess(BaseRsp<List<WordType>> listBaseRsp) {
                super.onSuccess(listBaseRsp);
                // postValue is used because this callback may run off the main thread, where
                // setValue is not allowed.
                liveData.postValue(listBaseRsp.getData());
            }

            @Override
            public void onError(NetworkException2 exception) {
                super.onError(exception);
                postError(exception);
            }
        });
    }

}
