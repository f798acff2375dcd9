/*
 * Holds three LiveData values: a lecture, its experience form and a selected lesson. loadLecture
 * and loadExperience return their LiveData and start a request only when it holds no value.
 * requestLecture and requestExperience always call KidsApiService, subscribing on the io scheduler
 * and observing on the main thread. They post a successful result to the matching LiveData and
 * pass a failure to postError from BaseViewModel.
 */
package com.vallenix.module.kids.pronunciation.lecture;

import android.arch.lifecycle.MutableLiveData;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import android.arch.lifecycle.LiveData;

import com.vallenix.android.retrofit.data.BaseRsp;
import com.vallenix.kids.common.BaseViewModel;
import com.vallenix.module.kids.pronunciation.data.UserLecture;
import com.vallenix.module.kids.pronunciation.data.UserLectureExperience;
import com.vallenix.module.kids.pronunciation.data.UserLessonSummary;

import unnamed.NetworkException2;
import unnamed.ApiObserver;
import unnamed.KidsApiService;

public class LectureDetailViewModel extends BaseViewModel {

    private MutableLiveData<UserLecture> lectureData = new MutableLiveData<>();
    private MutableLiveData<UserLectureExperience> experienceData = new MutableLiveData<>();
    private MutableLiveData<UserLessonSummary> lessonData = new MutableLiveData<>();

    /**
     * Example: on the first call the value is null, so a request starts; a later call after a
     * non-null response returns the same LiveData with no request. A response whose data is null
     * leaves the value null, so the next load requests again.
     */
    public LiveData<UserLecture> loadLecture(int courseId, int lectureId) {
        if (lectureData.getValue() == null) {
            requestLecture(courseId, lectureId);
        }
        return lectureData;
    }

    public LiveData<UserLectureExperience> loadExperience(int courseId, int lectureId) {
        if (experienceData.getValue() == null) {
            requestExperience(courseId, lectureId);
        }
        return experienceData;
    }

    /**
     * Checks the lecture first and then the experience, and returns 0 when neither has been
     * loaded.
     */
    public int getCourseLevel() {
        if (lectureData.getValue() != null) {
            return lectureData.getValue().getCourseLevel();
        }
        if (experienceData.getValue() != null) {
            return experienceData.getValue().getCourseLevel();
        }
        return 0;
    }

    /**
     * Returns an empty string instead of null when no lesson has been set.
     */
    public String getLessonName() {
        if (lessonData.getValue() == null) {
            return "";
        }
        return lessonData.getValue().getName();
    }

    /**
     * Uses setValue, which LiveData requires to be called on the main thread, unlike the postValue
     * calls in the request methods.
     */
    public void setLesson(UserLessonSummary data) {
        lessonData.setValue(data);
    }

    public void requestLecture(int courseId, int lectureId) {
        KidsApiService.getInstance().getUserLecture(courseId, lectureId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseRsp<UserLecture>>() {
                    @Override
                    public void onSuccess(BaseRsp<UserLecture> rsp) {
                        // postValue hands the result to the main thread, where
                        // LectureDetailActivity's observer hides the loading state and shows the
                        // lecture.
                        lectureData.postValue(rsp.getData());
                    }

                    @Override
                    public void onFailed(NetworkException2 e) {
                        postError(e);
                    }
                });
    }

    /**
     * LectureDetailActivity passes its lectureId as the second argument here.
     */
    public void requestExperience(int courseId, int unitId) {
        KidsApiService.getInstance().getUserLectureExperience(courseId, unitId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseRsp<UserLectureExperience>>() {
                    @Override
                    public void onSuccess(BaseRsp<UserLectureExperience> rsp) {
                        experienceData.postValue(rsp.getData());
                    }

                    @Override
                    public void onFailed(NetworkException2 e) {
                        postError(e);
                    }
                });
    }
}
