/*
 * Loads the knowledge screen's data by zipping four requests into one FindKnowledgeData, which is
 * posted to LiveData from a background thread. getData starts the first load when nothing is held
 * yet. loadData starts a new generation with two retries, and fetchData runs one attempt. A failed
 * attempt sleeps 2 s and tries again while retries remain. Any chain that sees a newer generation
 * stops. Errors are posted only while no valid data is held.
 */
package com.vallenix.android.kids.module.home.find;

import android.arch.lifecycle.MutableLiveData;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import android.arch.lifecycle.LiveData;

import com.vallenix.android.kids.app.data.KidsLectureEpisodes;
import com.vallenix.android.kids.app.data.RecommendInfo;
import com.vallenix.android.module.feed.model.Article;
import com.vallenix.android.retrofit.data.BaseRsp;
import com.vallenix.android.retrofit.exception.ApiException;
import com.vallenix.kids.common.BaseViewModel;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import unnamed.ApiObserver;
import unnamed.ApiServiceProvider;
import unnamed.CommentApi;
import unnamed.LectureApi;

public class FindKnowledgeViewModel extends BaseViewModel {

    private MutableLiveData<FindKnowledgeData> dataLiveData;

    /**
     * Retries left in the current load. loadData sets it to 2, so one load makes at most three
     * attempts.
     */
    int retryCount;

    /**
     * Bumped by loadData so that fetch chains from an earlier load stop retrying.
     */
    private int loadGeneration;

    public FindKnowledgeViewModel() {
        dataLiveData = new MutableLiveData<>();
    }

    public LiveData<FindKnowledgeData> getData() {
        // Only the first caller, or a caller after nothing was ever posted, triggers a load. Later
        // callers share the same LiveData.
        if (dataLiveData.getValue() == null) {
            loadData();
        }
        return dataLiveData;
    }

    public void loadData() {
        synchronized (this) {
            loadGeneration++;
            retryCount = 2;
        }
        fetchData();
    }

    private void fetchData() {
        final int generation;
        // Captures the generation of this chain, so its retries can tell whether loadData was
        // called again.
        synchronized (this) {
            generation = loadGeneration;
        }
        // zip emits only after all four sources emit. Three of them turn errors into placeholder
        // responses, so those failures never reach onError.
        Observable
                .zip(
                        fetchFeeds(),
                        fetchEpisodes(),
                        fetchHeadArticleTypes(),
                        fetchRecommendInfoList(),
                        (feeds, episodes, headTypes, recommendInfoRsp) -> {
                            FindKnowledgeData findKnowledgeData = new FindKnowledgeData();
                            // Keeps at most five episodes, for example 8 becomes 5 and 3 stays 3.
                            int num = episodes.getData().getEpisodes().size() <= 5 ? episodes.getData().getEpisodes().size() : 5;
                            findKnowledgeData.setEpisodes(episodes.getData().getEpisodes().subList(0, num));
                            findKnowledgeData.setFeeds(feeds.getData());
                            findKnowledgeData.setHeadArticleTypes(headTypes.getData());
                            findKnowledgeData.setRecommendInfoList(recommendInfoRsp.getData());
                            return findKnowledgeData;
                        })
                .subscribeOn(Schedulers.io())
                .subscribe(new ApiObserver<FindKnowledgeData>() {

                    @Override
                    public void onSuccess(FindKnowledgeData data) {
                        dataLiveData.postValue(data);
                    }

                    @Override
                    public void onError(ApiException e) {
                        // This path shows the error only when nothing valid is displayed, and it
                        // does not retry.
                        boolean shouldShowError = dataLiveData.getValue() == null || !dataLiveData.getValue().isValid();
                        if (shouldShowError) {
                            postError(e);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        final boolean retry;
                        synchronized (FindKnowledgeViewModel.this) {
                            // A newer loadData has started, so this stale chain ends without
                            // retrying or posting.
                            if (generation != loadGeneration) {
                                return;
                            }
                            // Post-decrement with a start of 2 yields true, true, then false,
                            // which allows two retries after the first attempt.
                            retry = retryCount-- > 0;
                        }
                        if (retry) {
                            try {
                                // Blocks the thread that delivered the error for 2 s before the
                                // next attempt.
                                Thread.sleep(2000L);
                            } catch (InterruptedException ex) {
                                ex.printStackTrace();
                            }
                            synchronized (FindKnowledgeViewModel.this) {
                                // Rechecks after the wait, because loadData may have been called
                                // while sleeping.
                                if (generation != loadGeneration) {
                                    return;
                                }
                            }
                            fetchData();
                        } else if (dataLiveData.getValue() == null || !dataLiveData.getValue().isValid()) {
                            postError(e);
                        }
                    }
                });
    }

    private Observable<BaseRsp<List<Article>>> fetchFeeds() {
        return ApiServiceProvider.getArticleApi().getHotArticles(3)
                .onErrorReturn(e -> {
                    BaseRsp<List<Article>> rsp = new BaseRsp<>();
                    rsp.setCode(1);
                    rsp.setData(Collections.emptyList());
                    return rsp;
                });
    }

    private Observable<BaseRsp<KidsLectureEpisodes>> fetchEpisodes() {
        // A fresh counter is created for every attempt and handed to LectureApi.getEpisodes.
        final AtomicInteger recurrentRequestTimes = new AtomicInteger();
        return LectureApi.getEpisodes(recurrentRequestTimes);
    }

    private Observable<BaseRsp<List<RecommendInfo>>> fetchRecommendInfoList() {
        return CommentApi.getInstance().getRecommendInfoList(14)
                .onErrorReturn(e -> {
                    BaseRsp<List<RecommendInfo>> rsp = new BaseRsp<>();
                    rsp.setCode(1);
                    rsp.setData(null);
                    return rsp;
                });
    }

    private Observable<BaseRsp<RecommendInfo>> fetchHeadArticleTypes() {
        return CommentApi.getInstance().getRecommendInfo(15)
                .onErrorReturn(e -> {
                    BaseRsp<RecommendInfo> rsp = new BaseRsp<>();
                    rsp.setCode(1);
                    rsp.setData(null);
                    return rsp;
                });
    }

}
