/*
 * Holds the unit detail for LectureUnitDetailActivity and fetches it from KidsApiService.
 * getUnitDetail returns the shared LiveData and requests only while it holds no value.
 * fetchUnitDetail always requests, posting the data on success or passing the error to the base
 * class on failure.
 */
package com.vallenix.module.kids.pronunciation.lecture;

import android.arch.lifecycle.MutableLiveData;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import android.arch.lifecycle.LiveData;

import com.vallenix.android.retrofit.data.BaseRsp;
import com.vallenix.kids.common.BaseViewModel;
import com.vallenix.module.kids.pronunciation.data.UserUnit;

import unnamed.NetworkException2;
import unnamed.ApiObserver;
import unnamed.KidsApiService;

public class UnitDetailViewModel extends BaseViewModel {

    private MutableLiveData<UserUnit> unitData;

    public UnitDetailViewModel() {
        unitData = new MutableLiveData<>();
    }

    /**
     * A fetch whose data is null also leaves the value null, so the next call requests again.
     */
    public LiveData<UserUnit> getUnitDetail(int courseId, int lectureId, int unitId) {
        if (unitData.getValue() == null) {
            fetchUnitDetail(courseId, lectureId, unitId);
        }
        return unitData;
    }

    public void fetchUnitDetail(int courseId, int lectureId, int unitId) {
        KidsApiService.getInstance()
                .getUserUnit(courseId, lectureId, unitId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseRsp<UserUnit>>() {

                    @Override
                    public void onSuccess(BaseRsp<UserUnit> response) {
                        unitData.postValue(response.getData());
                    }

                    @Override
                    public void onFailure(NetworkException2 e) {
                        postError(e);
                    }
                });
    }
}
