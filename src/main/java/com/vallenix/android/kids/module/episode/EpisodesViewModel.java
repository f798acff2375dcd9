/*
 * Pages episodes by numeric offset for PagingViewModel. The first key is 0. Each page is fetched
 * through EpisodeLoader on the IO scheduler, and its result or error is forwarded to the page
 * callback. The next key is the current offset plus the number of episodes just received.
 */
package com.vallenix.android.kids.module.episode;

import io.reactivex.schedulers.Schedulers;

import com.blankj.utilcode.util.ObjectUtils;
import com.vallenix.android.kids.module.home.data.Episode;
import com.vallenix.android.retrofit.data.BaseRsp;
import com.vallenix.android.retrofit.exception.ApiException;
import com.vallenix.kids.common.PagingViewModel;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import unnamed.ApiObserver;
import unnamed.EpisodeLoader;
import unnamed.PageCallback;

public class EpisodesViewModel extends PagingViewModel<Episode, Integer> {
    /**
     * One counter per view model, passed to every page request it makes.
     */
    private AtomicInteger requestCounter = new AtomicInteger();

    @Override
    protected Integer computeNextKey(Integer accumulator, List<Episode> dataSet) {
        return calculateOffset(accumulator, dataSet);
    }

    @Override
    protected void loadData(Integer accumulator, int increment, PageCallback<Episode> callback) {
        loadPage(accumulator, increment, callback);
    }

    @Override
    protected Integer getInitialKey() {
        return defaultOffset();
    }

    protected void loadPage(final Integer offset, int pageSize, final PageCallback<Episode> callback) {
        // Subscribing on the IO scheduler keeps the network call off the caller's thread.
        EpisodeLoader.loadEpisodes(requestCounter, offset, pageSize)
                .subscribeOn(Schedulers.io())
                .subscribe(new ApiObserver<BaseRsp<List<Episode>>>() {
                    @Override
                    public void onSuccess(BaseRsp<List<Episode>> episodesBaseRsp) {
                        super.onSuccess(episodesBaseRsp);
                        callback.onSuccess(episodesBaseRsp.getData());
                    }

                    @Override
                    public void onFailure(ApiException throwable) {
                        super.onFailure(throwable);
                        callback.onError(throwable);
                    }
                });
    }

    /**
     * A null offset counts as 0. For example, offset 20 with 10 episodes returned gives 30, and an
     * empty page leaves the offset unchanged.
     */
    protected Integer calculateOffset(Integer offset, List<Episode> episodes) {
        int listSize = ObjectUtils.isEmpty(episodes.size()) ? 0 : episodes.size();
        return offset != null ? listSize + offset : listSize;
    }

    protected Integer defaultOffset() {
        return 0;
    }
}
