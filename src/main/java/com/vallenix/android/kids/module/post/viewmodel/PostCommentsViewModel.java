/*
 * Keeps a growing list of comments for one target, plus the server's total count, as LiveData.
 * Comments load in pages of ten from CommentApi. Call setTarget before the first getComments,
 * because getComments starts a load when no list is held yet, and the request reads targetType and
 * targetId at that moment. Each later loadComments asks for the page after the last loaded
 * comment's id. On success the page is appended to the held list, hasMore is updated and the
 * server total is posted as the count. Failures go to postError.
 */
package com.vallenix.android.kids.module.post.viewmodel;

import android.arch.lifecycle.MutableLiveData;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import android.arch.lifecycle.LiveData;

import com.blankj.utilcode.util.ObjectUtils;
import com.vallenix.android.kids.module.post.data.CommentInfoVO;
import com.vallenix.android.retrofit.data.BaseRsp;
import com.vallenix.android.retrofit.exception.ApiException;
import com.vallenix.kids.common.BaseViewModel;

import java.util.List;

import unnamed.ApiObserver;
import unnamed.CommentApi;

public class PostCommentsViewModel extends BaseViewModel {

    private int targetType;
    private int targetId;
    private MutableLiveData<List<CommentInfoVO>> commentsData;
    private MutableLiveData<Integer> commentCountData;
    /**
     * Starts true before any load. After each successful page it stays true only when that page
     * was non-empty and fewer comments are held than the server total.
     */
    private boolean hasMore;


    {
        commentsData = new MutableLiveData<>();
        commentCountData = new MutableLiveData<>();
        hasMore = true;
    }

    public void setTarget(int targetType, int targetId) {
        this.targetType = targetType;
        this.targetId = targetId;
    }

    public MutableLiveData<List<CommentInfoVO>> getComments() {
        if (commentsData.getValue() == null) {
            loadComments();
        }
        return commentsData;
    }

    public LiveData<Integer> getCommentCount() {
        return commentCountData;
    }

    /**
     * Does nothing until a count has been loaded, because the value stays null until the first
     * successful response posts the total.
     */
    public void increaseCommentCount() {
        if (commentCountData.getValue() != null) {
            commentCountData.setValue(commentCountData.getValue() + 1);
        }
    }

    /**
     * Uses the same null guard as increaseCommentCount, so it has no effect before the first load.
     */
    public void decreaseCommentCount() {
        if (commentCountData.getValue() != null) {
            commentCountData.setValue(commentCountData.getValue() - 1);
        }
    }

    public void loadComments() {
        List<CommentInfoVO> comments = commentsData.getValue();
        // -1 requests the first page, otherwise continue after the last loaded comment
        int lastId = ObjectUtils.isEmpty(comments) ? -1 : comments.get(comments.size() - 1).getCommentId();
        // The page size is fixed at ten for every request made through loadComments.
        int size = 10;
        requestComments(lastId, size);
    }

    public boolean isHasMore() {
        return hasMore;
    }

    private void requestComments(int lastId, int size) {
        CommentApi.getInstance().listComments(targetType, targetId, lastId, size)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseRsp<List<CommentInfoVO>>>() {
                    @Override
                    public void onSuccess(BaseRsp<List<CommentInfoVO>> rsp) {
                        super.onSuccess(rsp);
                        List<CommentInfoVO> comments = commentsData.getValue();
                        if (comments == null)
                            comments = rsp.getData();
                        else
                            comments.addAll(rsp.getData());
                        // Example: a page of 5 appended to 20 held comments gives 25; with a total
                        // of 25, hasMore becomes false. An empty page also makes it false whatever
                        // the total is.
                        hasMore = rsp.getData().size() > 0 && comments.size() < rsp.getTotal();
                        commentsData.postValue(comments);
                        commentCountData.postValue(rsp.getTotal());
                    }

                    @Override
                    public void onFailed(ApiException e) {
                        super.onFailed(e);
                        postError(e);
                    }
                });
    }


}
