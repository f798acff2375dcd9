/*
 * Base view model that loads one value of type T from a request built by the subclass and exposes
 * it as LiveData. The request runs on the io scheduler and results come back on the main thread. A
 * response with data replaces the value; a response without data leaves it unchanged.
 */
package com.vallenix.kids.common.viewmodel;

import android.arch.lifecycle.MutableLiveData;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import android.arch.lifecycle.LiveData;

import com.vallenix.android.retrofit.data.BaseRsp;
import com.vallenix.android.retrofit.exception.ApiException;
import com.vallenix.kids.common.BaseViewModel;

import unnamed.ApiObserver;

public abstract class KidsSimpleViewModel<T> extends BaseViewModel {

    MutableLiveData<T> data = new MutableLiveData<>();

    protected abstract Observable<BaseRsp<T>> createRequest();

    public LiveData<T> getData() {
        // Fetches lazily: any call while the value is still null starts a request, including calls
        // made before an earlier request has delivered or after one returned no data.
        if (data.getValue() == null) {
            fetch();
        }
        return data;
    }

    public void refresh() {
        fetch();
    }

    private void fetch() {
        createRequest()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseRsp<T>>() {
                    @Override
                    public void onSuccess(BaseRsp<T> tBaseRsp) {
                        super.onSuccess(tBaseRsp);
                        if (tBaseRsp.getData() != null) {
                            data.postValue(tBaseRsp.getData());
                        }
                    }

                    @Override
                    public void onFailure(ApiException e) {
                        super.onFailure(e);
                        // On failure the current data stays and the error goes to postError.
                        KidsSimpleViewModel.this.postError(e);
                    }
                });
    }
}
