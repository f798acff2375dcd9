/*
 * Gives KidsSimpleViewModel the request for recommendation info and exposes the result as the
 * topics LiveData. retry simply hands off to refresh.
 */
package com.vallenix.android.kids.module.post.viewmodel;

import android.arch.lifecycle.LiveData;

import io.reactivex.Observable;

import com.vallenix.android.kids.app.data.RecommendInfo;
import com.vallenix.android.retrofit.data.BaseRsp;
import com.vallenix.kids.common.viewmodel.KidsSimpleViewModel;

import unnamed.CommentApi;

public class PostSelectTopicsViewModel extends KidsSimpleViewModel<RecommendInfo> {

    @Override
    protected Observable<BaseRsp<RecommendInfo>> createRequest() {
        // Every request passes the same fixed argument, 18, to getRecommendInfo.
        return CommentApi.getInstance().getRecommendInfo(18);
    }

    /**
     * The topics group; the first call loads it.
     */
    public LiveData<RecommendInfo> getTopics() {
        return getData();
    }

    public void retry() {
        refresh();
    }

}
