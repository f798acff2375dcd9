/*
 * Holds one article as LiveData and fetches it by id through CommentApi, running on an io thread
 * and delivering on the main thread. Nothing loads automatically. Callers set the id with
 * setArticleId, observe getArticle and then call loadArticle, which reads articleId at call time.
 */
package com.vallenix.android.kids.module.post.viewmodel;

import android.arch.lifecycle.MutableLiveData;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import android.arch.lifecycle.LiveData;

import com.vallenix.android.kids.module.post.data.ArticleInfoVO;
import com.vallenix.android.retrofit.data.BaseRsp;
import com.vallenix.android.retrofit.exception.ApiException;
import com.vallenix.kids.common.BaseViewModel;

import unnamed.ApiSubscriber;
import unnamed.CommentApi;

public class PostDetailViewModel extends BaseViewModel {

    private MutableLiveData<ArticleInfoVO> articleData;
    /**
     * Stays zero until setArticleId is called, so it must be set before loadArticle.
     */
    private int articleId;

    {
        articleData = new MutableLiveData<>();
    }

    public void setArticleId(int articleId) {
        this.articleId = articleId;
    }

    public LiveData<ArticleInfoVO> getArticle() {
        return articleData;
    }

    public void loadArticle() {
        CommentApi.getInstance().getArticle(articleId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<BaseRsp<ArticleInfoVO>>(null) {
                    @Override
                    public void onSuccess(BaseRsp<ArticleInfoVO> rsp) {
                        // Posts the response data as it arrives, so a null payload reaches
                        // observers as null.
                        articleData.postValue(rsp.getData());
                    }


                    // Errors go to postError and no article is posted.
                    @Override
                    public void onFailed(ApiException e) {
                        super.onFailed(e);
                        postError(e);
                    }
                });
    }

}
