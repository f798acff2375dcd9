/*
 * Lets subclasses page through data by supplying only the key logic: getInitialKey for the first
 * request, loadData to fetch one page and computeNextKey to derive the next key from a loaded
 * page. An internal Pager drives refresh and loadMore and reports paged data and load state
 * through two LiveData fields that screens observe.
 */
package com.vallenix.kids.common;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import android.arch.lifecycle.LiveData;

import com.bithuoche.paging.LoadState;
import com.blankj.utilcode.util.ObjectUtils;

import java.util.List;

import unnamed.PageCallback;
import unnamed.ThreePartData;
import unnamed.Pager;

/**
 * 这个VM中包含了分页逻辑的封装，我们在保存page相应数据时，我们需要继承此VM来完成
 */
public abstract class PagingViewModel<T, Key> extends ViewModel {
    private MutableLiveData<LoadState> loadStateLiveData = new MutableLiveData<>();
    private MutableLiveData<ThreePartData<T>> pagedDataLiveData = new MutableLiveData<>();

    public MutableLiveData<ThreePartData<T>> getPagedData() {
        return pagedDataLiveData;
    }

    public LiveData<LoadState> getLoadState() {
        return loadStateLiveData;
    }

    /**
     * This initializer calls getInitialKey while the object is still being built, before subclass
     * fields are set, so that method must not rely on them; the page size is fixed at 20.
     */
    private Pager<T, Key> pager = new Pager<T, Key>(getInitialKey(), 20) {
        @Override
        protected void loadPage(Key key, int pageSize,
                                        PageCallback<T> callback) {
            loadData(key, pageSize, callback);
        }

        @Override
        protected Key computeNextKey(Key key, List<T> data) {
            return PagingViewModel.this.computeNextKey(key, data);
        }

        @Override
        protected void onDataChanged(ThreePartData<T> paged) {
            // postValue lets the Pager report from any thread; observers receive the value on the
            // main thread.
            pagedDataLiveData.postValue(paged);
        }

        @Override
        public void onLoadStateChanged(LoadState loadState) {
            super.onLoadStateChanged(loadState);
            loadStateLiveData.postValue(loadState);
        }
    };

    protected abstract Key getInitialKey();

    protected abstract void loadData(Key key, int limit,
                                     PageCallback<T> callback);

    protected abstract Key computeNextKey(Key key, List<T> data);

    public void refresh(boolean immediately) {
        // immediately 用于处理在未应该刷新的时候却刷新了的情况，那就用已有的数据吧，不让他刷新了
        if (immediately || pagedDataLiveData.getValue() == null ||
                ObjectUtils.isEmpty(pagedDataLiveData.getValue().data)) {
            // For example, refresh(false) after a page with items keeps that data, while
            // refresh(false) with no data yet or an empty list reloads.
            pager.refresh();
        }
    }

    public void loadMore(boolean rightNow) {
        pager.loadMore(rightNow);
    }
}
