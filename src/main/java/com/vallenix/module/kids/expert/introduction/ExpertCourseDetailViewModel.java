/*
 * Holds one ExpertCourse as LiveData and fetches it from the course service on an IO thread,
 * delivering results on the main thread. getCourse starts a request only while no course is held,
 * so repeated calls return the same stream without refetching. loadCourse always refetches, and
 * failures go to the base class through postError.
 */
package com.vallenix.module.kids.expert.introduction;

import android.arch.lifecycle.MutableLiveData;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import android.arch.lifecycle.LiveData;

import com.vallenix.android.retrofit.data.BaseRsp;
import com.vallenix.kids.common.BaseViewModel;
import com.vallenix.module.kids.expert.data.ExpertCourse;

import unnamed.ApiObserver;
import unnamed.ExpertCourseServices;
import unnamed.NetworkException2;

public class ExpertCourseDetailViewModel extends BaseViewModel {
    private MutableLiveData<ExpertCourse> courseLiveData = new MutableLiveData<>();

    public LiveData<ExpertCourse> getCourse(int lectureId, int courseId) {
        // The value is empty only before the first successful load, so later calls just hand back
        // the held course.
        if (courseLiveData.getValue() == null) {
            loadCourse(lectureId, courseId);
        }
        return courseLiveData;
    }

    public void loadCourse(int lectureId, int courseId) {
        ExpertCourseServices.getService()
                .getCourse(lectureId, courseId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseRsp<ExpertCourse>>() {
                    @Override
                    public void onSuccess(BaseRsp<ExpertCourse> rsp) {
                        super.onSuccess(rsp);
                        // Every successful load replaces the value, so observers run again with
                        // the new course.
                        courseLiveData.postValue(rsp.getData());
                    }

                    @Override
                    public void onError(NetworkException2 e) {
                        super.onError(e);
                        postError(e);
                    }
                });
    }

}
