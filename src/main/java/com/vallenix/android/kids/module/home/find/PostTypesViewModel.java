/*
 * Supplies the article category list shown in FindEnglishFragment's header grid, by handing the
 * getArticleTypes request to KidsSimpleViewModel, which provides getData and refresh.
 */
package com.vallenix.android.kids.module.home.find;

import io.reactivex.Observable;

import com.vallenix.android.kids.module.post.data.ArticleTypeInfo;
import com.vallenix.android.retrofit.data.BaseRsp;
import com.vallenix.kids.common.viewmodel.KidsSimpleViewModel;

import java.util.List;

import unnamed.CommentApi;

public class PostTypesViewModel extends KidsSimpleViewModel<List<ArticleTypeInfo>> {
    @Override
    protected Observable<BaseRsp<List<ArticleTypeInfo>>> createRequest() {
        return CommentApi.getInstance().getArticleTypes();
    }
}
