/*
 * Holds one game detail in live data and fetches it from the game API on an io thread, handling
 * the result on the main thread. A successful reply is posted as the detail, and an error is
 * passed to postError for the activity's error observer.
 */
package com.vallenix.module.kids.pronunciation.lectureroom;

import android.arch.lifecycle.MutableLiveData;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import android.arch.lifecycle.LiveData;

import com.vallenix.android.retrofit.data.BaseRsp;
import com.vallenix.kids.common.BaseViewModel;
import com.vallenix.module.kids.pronunciation.lecturegame.data.GameDetail;

import unnamed.NetworkException2;
import unnamed.ApiObserver;
import unnamed.KidsGameApi;

public class LessonGameViewModel extends BaseViewModel {
    private MutableLiveData<GameDetail> gameDetailLiveData = new MutableLiveData<>();

    /**
     * Fetches only while no detail is held; a later call with a different id returns the earlier
     * detail and sends no request.
     */
    public LiveData<GameDetail> getGameDetail(int i) {
        if (this.gameDetailLiveData.getValue() == null) {
            requestGameDetail(i);
        }
        return this.gameDetailLiveData;
    }

    public void requestGameDetail(int i) {
        KidsGameApi.getInstance().fetchGameDetail(i).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiObserver<BaseRsp<GameDetail>>() {
            @Override
            public void onSuccess(BaseRsp<GameDetail> baseRsp) {
                // postValue makes the update on the main thread, even though the reply already
                // arrives there.
                LessonGameViewModel.this.gameDetailLiveData.postValue(baseRsp.getData());
            }

            @Override
            public void onError(NetworkException2 networkException2) {
                LessonGameViewModel.this.postError(networkException2);
            }
        });
    }
}
