/*
 * Paged article source for one feed category, plugged into PagingViewModel with a Long cursor.
 * Each page is fetched from the article API for the category id, starting at key Long.MAX_VALUE
 * and continuing from the issue time of the last article received. A nested factory lets the
 * fragment pass the category id into the constructor.
 */
package com.vallenix.android.kids.module.feed;

import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;
import io.reactivex.schedulers.Schedulers;

import android.support.annotation.NonNull;

import com.blankj.utilcode.util.ObjectUtils;
import com.vallenix.android.module.feed.model.Article;
import com.vallenix.android.retrofit.data.BaseRsp;
import com.vallenix.kids.common.PagingViewModel;

import java.util.List;

import unnamed.ApiObserver;
import unnamed.ApiServiceProvider;
import unnamed.NetworkException2;
import unnamed.PageCallback;

public class FeedsViewModel extends PagingViewModel<Article, Long> {
    private final int feedTypeId;

    FeedsViewModel(int feedTypeId) {
        this.feedTypeId = feedTypeId;
    }

    @Override
    protected Long getInitialKey() {
        return Long.MAX_VALUE;
    }

    // Next cursor is the issue time of the last article loaded
    @Override
    protected Long computeNextKey(Long previousKey, List<Article> data) {
        // A null or empty page resets the cursor to the initial key. Example: a page whose last
        // article has issue time 1500 makes the next key 1500, while an empty page makes it
        // Long.MAX_VALUE again.
        if (ObjectUtils.isEmpty(data)) {
            return getInitialKey();
        }
        return data.get(data.size() - 1).getIssueTime();
    }

    @Override
    protected void loadData(final Long key, final int pageSize, final PageCallback<Article> callback) {
        // The request runs on an IO thread, and both result and error pass straight to the paging
        // callback.
        ApiServiceProvider.getArticleApi().getChannelArticles(feedTypeId, key, pageSize)
                .subscribeOn(Schedulers.io())
                .subscribe(new ApiObserver<BaseRsp<List<Article>>>() {
                    @Override
                    public void onSuccess(BaseRsp<List<Article>> baseRsp) {
                        // ApiObserver's own success handling runs first; then the page list is
                        // handed on.
                        super.onSuccess(baseRsp);
                        callback.onSuccess(baseRsp.getData());
                    }

                    @Override
                    public void onError(NetworkException2 ne) {
                        callback.onError(ne);
                    }
                });
    }

    /**
     * Needed because FeedsViewModel has no no-argument constructor. It ignores modelClass and
     * always creates a FeedsViewModel, so it is only correct for that class, as FeedsFragment uses
     * it.
     */
    static class FeedsViewModelFactory implements ViewModelProvider.Factory {
        private final int feedTypeId;

        FeedsViewModelFactory(int feedTypeId) {
            this.feedTypeId = feedTypeId;
        }

        @Override
        @NonNull
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            return (T) new FeedsViewModel(feedTypeId);
        }
    }
}
