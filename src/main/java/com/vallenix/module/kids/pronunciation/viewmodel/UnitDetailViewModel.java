/*
 * Fetches one user unit by course, lecture and unit id and keeps it in a single LiveData, posting
 * request failures to the base error stream.
 */
package com.vallenix.module.kids.pronunciation.viewmodel;

import android.arch.lifecycle.MutableLiveData;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import android.arch.lifecycle.LiveData;

import com.vallenix.android.retrofit.data.BaseRsp;
import com.vallenix.android.retrofit.exception.ApiException;
import com.vallenix.kids.common.BaseViewModel;
import com.vallenix.module.kids.pronunciation.data.UserUnit;

import unnamed.ApiObserver;
import unnamed.KidsApiService;

public class UnitDetailViewModel extends BaseViewModel {
    private MutableLiveData<UserUnit> unit = new MutableLiveData<>();

    public LiveData<UserUnit> getUnit(int courseId, int lectureId, int unitId) {
        // The ids are used only when no unit is held yet. Once a unit has loaded, calls with other
        // ids return the same LiveData without loading, so a different unit needs loadUnit called
        // directly.
        if (unit.getValue() == null) {
            loadUnit(courseId, lectureId, unitId);
        }
        return unit;
    }

    public void loadUnit(int courseId, int lectureId, int unitId) {
        KidsApiService.getInstance().getUserUnit(courseId, lectureId, unitId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseRsp<UserUnit>>() {
                    @Override
                    public void onSuccess(BaseRsp<UserUnit> rsp) {
                        // A response with no data posts null, which lets the next getUnit call
                        // fetch again.
                        unit.postValue(rsp.getData());
                    }

                    @Override
                    public void onFailed(ApiException ex) {
                        postError(ex);
                    }
                });
    }
}
