/*
 * Loads article summaries for one category page by page through PagingViewModel, using an integer
 * offset as the page key. loadData asks for limit items starting at the key, for the category set
 * with setCategoryId. It hands the list or the error to the PageCallback on the main thread. The
 * first key is 0.
 */
package com.vallenix.android.kids.module.post.viewmodel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import com.vallenix.android.kids.module.post.data.ArticleSummaryVO;
import com.vallenix.android.retrofit.data.BaseRsp;
import com.vallenix.android.retrofit.exception.ApiException;
import com.vallenix.kids.common.PagingViewModel;

import java.util.List;

import unnamed.ApiObserver;
import unnamed.CommentApi;
import unnamed.PageCallback;

public class PostsViewModel extends PagingViewModel<ArticleSummaryVO, Integer> {

    /**
     * Stays zero until setCategoryId is called. Each loadData reads it at call time.
     */
    private int categoryId;

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    @Override
    protected void loadData(Integer key, int limit, PageCallback<ArticleSummaryVO> callback) {
        CommentApi.getInstance().listArticles(categoryId, key, (long) limit)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseRsp<List<ArticleSummaryVO>>>() {
                    @Override
                    public void onSuccess(BaseRsp<List<ArticleSummaryVO>> rsp) {
                        super.onSuccess(rsp);
                        callback.onSuccess(rsp.getData());
                    }


                    @Override
                    public void onFailed(ApiException e) {
                        super.onFailed(e);
                        callback.onError(e);
                    }
                });
    }

    @Override
    protected Integer computeNextKey(Integer currentKey, List<ArticleSummaryVO> data) {
        // Example: key 10 and a page of 10 items gives 20. A null key restarts at 0 instead of
        // adding the page size.
        return currentKey == null ? 0 : currentKey + data.size();
    }

    @Override
    protected Integer getInitialKey() {
        return 0;
    }
}
