/*
 * Pages the songs of one category from the song API using offset keys. The paging base class calls
 * loadData with an offset and a page size. computeNextKey then derives the next offset from the
 * rows received. Results and errors are passed to the page callback from the I/O thread.
 */
package com.vallenix.module.kids.song.list;

import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;
import io.reactivex.schedulers.Schedulers;

import android.support.annotation.NonNull;

import com.vallenix.android.retrofit.data.BaseRsp;
import com.vallenix.kids.common.PagingViewModel;
import com.vallenix.module.kids.song.data.SongSummary;

import java.util.List;

import unnamed.ApiObserver;
import unnamed.NetworkException2;
import unnamed.PageCallback;
import unnamed.SongApiProvider;

/**
 * 对应于某个儿歌分类的ViewModel
 */
public class SongsViewModel extends PagingViewModel<SongSummary, Integer> {
    /**
     * Fixed for the life of the instance, so each category needs its own instance, which
     * ViewModelFactory builds.
     */
    private final int typeId;

    public SongsViewModel(int typeId) {
        this.typeId = typeId;
    }

    @Override
    protected void loadData(Integer offset, int limit, PageCallback<SongSummary> pageCallback) {
        SongApiProvider.getSongApi()
                .getSongs(typeId, offset, limit)
                .subscribeOn(Schedulers.io())
                .subscribe(new ApiObserver<BaseRsp<List<SongSummary>>>() {
                    @Override
                    public void onSuccess(BaseRsp<List<SongSummary>> listBaseRsp) {
                        super.onSuccess(listBaseRsp);
                        pageCallback.onSuccess(listBaseRsp.getData());
                    }

                    @Override
                    public void onError(NetworkException2 e) {
                        super.onError(e);
                        pageCallback.onError(e);
                    }
                });
    }

    @Override
    protected Integer computeNextKey(Integer offset, List<SongSummary> datas) {
        // A null offset restarts at 0. Otherwise the next offset is the current one plus the rows
        // returned: offset 20 with 20 rows gives 40, and an empty page returns the same offset.
        if (offset == null) {
            return 0;
        }
        return offset + datas.size();
    }

    @Override
    protected Integer getInitialKey() {
        // Paging starts at the first row.
        return 0;
    }

    // 因为参数化了ViewModel，所以需要ViewModelFactory
    static class ViewModelFactory implements ViewModelProvider.Factory {

        private final int typeId;

        ViewModelFactory(int typeId) {
            this.typeId = typeId;
        }

        /**
         * Ignores modelClass and always builds a SongsViewModel for the stored id, so the
         * unchecked cast holds only when that class is requested.
         */
        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            //noinspection unchecked
            return (T) new SongsViewModel(typeId);
        }

    }

}
