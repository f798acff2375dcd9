/*
 * Holds the feed category list for FeedGroupActivity and loads it on demand from the article API
 * on an IO thread. A successful response is prefixed with two locally built categories before it
 * is posted. A failure goes to the error channel inherited from BaseViewModel.
 */
package com.vallenix.android.kids.module.feed;

import android.arch.lifecycle.MutableLiveData;
import io.reactivex.schedulers.Schedulers;

import android.arch.lifecycle.LiveData;

import com.vallenix.android.retrofit.data.BaseRsp;
import com.vallenix.kids.common.BaseViewModel;

import java.util.LinkedList;
import java.util.List;

import unnamed.ApiObserver;
import unnamed.ApiServiceProvider;
import unnamed.NetworkException2;

public class FeedGroupViewModel extends BaseViewModel {

    private MutableLiveData<List<FeedType>> feedTypes;

    public FeedGroupViewModel() {
        feedTypes = new MutableLiveData<>();
    }

    /**
     * The first call, and any call while the list is still null (for example after a failure),
     * starts a request. Later calls return the cached LiveData without loading.
     */
    public LiveData<List<FeedType>> getFeedTypes() {
        if (feedTypes.getValue() == null) {
            loadFeedTypes(feedTypes);
        }
        return feedTypes;
    }

    private void loadFeedTypes(final MutableLiveData<List<FeedType>> feedTypes) {
        ApiServiceProvider.getArticleApi().getFeedTypes()
                .subscribeOn(Schedulers.io())
                .subscribe(new ApiObserver<BaseRsp<List<FeedType>>>() {
                    @Override
                    public void onSuccess(BaseRsp<List<FeedType>> rsp) {
                        // The order is fixed: expert course at 0, public episode at 1, and server
                        // categories from 2 on. For example, two server categories give four tabs.
                        List<FeedType> list = new LinkedList<>();
                        list.add(FeedType.getExpertCourseType());
                        list.add(FeedType.getPublicEpisodeType());
                        list.addAll(rsp.getData());

                        // postValue may be called from any thread, so this works whether or not
                        // the callback runs on the IO thread.
                        feedTypes.postValue(list);
                    }

                    @Override
                    public void onError(NetworkException2 exception) {
                        postError(exception);
                    }
                });
    }
}
