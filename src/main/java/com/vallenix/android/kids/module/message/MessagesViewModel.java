/*
 * Supplies pages of UserMessage to PagingViewModel using integer offsets. The first page starts at
 * 0, and loadData fetches pageSize messages from that offset through CommentApi. computeNextKey
 * then advances the offset by the number of messages received. Results and errors are handed to
 * the PageCallback on the main thread.
 */
package com.vallenix.android.kids.module.message;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import com.vallenix.android.retrofit.data.BaseRsp;
import com.vallenix.android.retrofit.exception.ApiException;
import com.vallenix.kids.common.PagingViewModel;

import java.util.List;

import unnamed.ApiObserver;
import unnamed.CommentApi;
import unnamed.PageCallback;

public class MessagesViewModel extends PagingViewModel<UserMessage, Integer> {

    @Override
    protected Integer getInitialKey() {
        return 0;
    }

    @Override
    protected void loadData(Integer key, int pageSize, PageCallback<UserMessage> callback) {
        // The request runs on the io scheduler and is observed on the main thread, so the callback
        // can update LiveData and views directly.
        CommentApi.getInstance().getMessages(key, pageSize).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseRsp<List<UserMessage>>>() {
                    @Override
                    public void onSuccess(BaseRsp<List<UserMessage>> respone) {
                        super.onSuccess(respone);
                        callback.onSuccess(respone.getData());
                    }

                    @Override
                    public void onFailure(ApiException e) {
                        super.onFailure(e);
                        callback.onError(e);
                    }
                });
    }

    @Override
    protected Integer computeNextKey(Integer key, List<UserMessage> data) {
        // For example, key 20 with 10 messages returned gives 30, and an empty page returns the
        // same key. A null key restarts at 0.
        return key == null ? 0 : key + data.size();
    }
}
