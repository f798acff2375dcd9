/*
 * Feeds a paging base class with lists of corrector comments, choosing between two CommentApi
 * listings with the completeList flag. Pages are keyed by an integer offset that starts at 0, and
 * each page moves the key on by the number of items it returned. The server total from the latest
 * successful page is kept in total. Results and errors go to the PageCallback on the main thread.
 * Set completeList before the first page loads, because each loadPage reads it at call time.
 */
package com.vallenix.android.kids.module.post.viewmodel;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import com.blankj.utilcode.util.ObjectUtils;
import com.vallenix.android.kids.module.post.data.CorrectorCommentInfoVO;
import com.vallenix.android.paging.BasePagingViewModel;
import com.vallenix.android.retrofit.data.BaseRsp;
import com.vallenix.android.retrofit.exception.ApiException;

import java.util.List;

import unnamed.ApiObserver;
import unnamed.CommentApi;
import unnamed.PageCallback;

public class PostWorkBenchViewModel extends BasePagingViewModel<CorrectorCommentInfoVO, Integer> {
    private int total;
    private boolean completeList = false;

    public void setCompleteList(boolean completeList) {
        this.completeList = completeList;
    }

    public int getTotal() {
        return total;
    }

    @Override
    public void loadPage(Integer offset, int limit, PageCallback<CorrectorCommentInfoVO> callback) {
        Observable<BaseRsp<List<CorrectorCommentInfoVO>>> observable;
        if (completeList) {
            observable = CommentApi.getInstance().listCompletedCorrectorComments(offset, (long) limit);
        } else {
            observable = CommentApi.getInstance().listCorrectorComments(offset, (long) limit);
        }
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseRsp<List<CorrectorCommentInfoVO>>>() {
                    @Override
                    public void onSuccess(BaseRsp<List<CorrectorCommentInfoVO>> rsp) {
                        super.onSuccess(rsp);
                        callback.onSuccess(rsp.getData());
                        // total is updated after callback.onSuccess. Anything the callback does
                        // synchronously therefore still sees the previous total.
                        total = rsp.getTotal();
                    }

                    @Override
                    public void onFailed(ApiException e) {
                        super.onFailed(e);
                        callback.onError(e);
                    }
                });
    }

    @Override
    public Integer nextPageKey(Integer currentOffset, List<CorrectorCommentInfoVO> comments) {
        // Example: a current offset of 20 and a page of 10 items gives 30. A null current offset
        // counts as 0.
        int offset = ObjectUtils.isEmpty(comments.size()) ? 0 : comments.size();
        offset += (currentOffset == null ? 0 : currentOffset);
        return offset;
    }

    @Override
    public Integer initialKey() {
        return 0;
    }
}
