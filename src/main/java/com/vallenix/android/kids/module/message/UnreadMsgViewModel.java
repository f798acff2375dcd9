/*
 * Fetches the unread message count from CommentApi and publishes it through LiveData. Callers
 * observe getUnreadCount and start a fetch with loadUnreadCount.
 */
package com.vallenix.android.kids.module.message;

import android.arch.lifecycle.MutableLiveData;
import io.reactivex.schedulers.Schedulers;

import android.arch.lifecycle.LiveData;

import com.vallenix.android.retrofit.data.BaseRsp;
import com.vallenix.kids.common.BaseViewModel;

import unnamed.ApiSubscriber;
import unnamed.CommentApi;

public class UnreadMsgViewModel extends BaseViewModel {
    private MutableLiveData<Integer> unreadCount = new MutableLiveData<>();

    public LiveData<Integer> getUnreadCount() {
        return unreadCount;
    }

    public void loadUnreadCount() {
        // There is no observeOn, so the result may arrive on a background thread, which is why
        // postValue is used rather than setValue.
        CommentApi.getInstance().getUnreadCount().subscribeOn(Schedulers.io())
                .subscribe(new ApiSubscriber<BaseRsp<Integer>>() {
                    @Override
                    public void onSuccess(BaseRsp<Integer> integerBaseRsp) {
                        // A response with null data leaves the last published count unchanged.
                        if (integerBaseRsp.getData() != null) {
                            unreadCount.postValue(integerBaseRsp.getData());
                        }
                    }
                });
    }
}
