/*
 * Wraps a Pager in a ViewModel. A subclass supplies the first key, how to load a page and how to
 * derive the next key, and the anonymous pager subclass forwards its hooks to those abstract
 * methods. The pager's data and load-state changes are republished as LiveData. Callers observe
 * getPagingData and getLoadState and drive loading through refresh and loadMore.
 */
package com.vallenix.android.paging;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import android.arch.lifecycle.LiveData;

import com.bithuoche.paging.LoadState;

import java.util.List;

import unnamed.PageCallback;
import unnamed.Pager;
import unnamed.ThreePartData;

public abstract class BasePagingViewModel<T, Key> extends ViewModel {
    private MutableLiveData<LoadState> loadStates = new MutableLiveData<>();
    private MutableLiveData<ThreePartData<T>> pagingData = new MutableLiveData<>();
    private final Pager<T, Key> pager;

    public LiveData<ThreePartData<T>> getPagingData() {
        return pagingData;
    }

    public LiveData<LoadState> getLoadState() {
        return loadStates;
    }

    public BasePagingViewModel(int pageSize) {
        // initialKey() is called here, while the superclass constructor is still running, so a
        // subclass implementation cannot rely on its own instance fields, which are not yet
        // assigned.
        pager = new Pager<T, Key>(initialKey(), pageSize) {
            @Override
            protected void loadPage(Key key, int pageSize, PageCallback<T> callback) {
                BasePagingViewModel.this.loadPage(key, pageSize, callback);
            }

            @Override
            protected Key computeNextKey(Key currentData, List<T> data) {
                return BasePagingViewModel.this.nextPageKey(currentData, data);
            }

            @Override
            protected void onDataChanged(ThreePartData<T> pagingData) {
                // postValue rather than setValue, so the pager may report changes from any thread.
                BasePagingViewModel.this.pagingData.postValue(pagingData);
            }

            @Override
            public void onLoadStateChanged(LoadState loadState) {
                super.onLoadStateChanged(loadState);
                BasePagingViewModel.this.loadStates.postValue(loadState);
            }
        };
    }

    public BasePagingViewModel() {
        this(20);
    }


    public void refresh() {
        pager.refresh();
    }

    public void loadMore(boolean append) {
        pager.loadMore(append);
    }

    public abstract Key nextPageKey(Key currentData, List<T> data);

    public abstract void loadPage(Key key, int pageSize, PageCallback<T> callback);


    public abstract Key initialKey();
}
