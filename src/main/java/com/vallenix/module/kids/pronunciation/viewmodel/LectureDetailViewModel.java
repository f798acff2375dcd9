/*
 * Holds the data shown for one lecture, which comes from one of two endpoints. loadLecture chooses
 * by lecture type whether to fetch a UserLecture or a UserLectureExperience, and the result lands
 * in the matching LiveData. The name and level getters read whichever of the two has a value,
 * preferring the UserLecture. The lesson name comes from a LessonDetail the caller supplies
 * through setLessonDetail. Failed requests go to the base view model's error stream through
 * postError.
 */
package com.vallenix.module.kids.pronunciation.viewmodel;

import android.arch.lifecycle.MutableLiveData;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import android.arch.lifecycle.LiveData;

import com.vallenix.android.retrofit.data.BaseRsp;
import com.vallenix.android.retrofit.exception.ApiException;
import com.vallenix.kids.common.BaseViewModel;
import com.vallenix.module.kids.pronunciation.data.LessonDetail;
import com.vallenix.module.kids.pronunciation.data.UserLecture;
import com.vallenix.module.kids.pronunciation.data.UserLectureExperience;

import unnamed.ApiObserver;
import unnamed.KidsApiService;

public class LectureDetailViewModel extends BaseViewModel {
    private MutableLiveData<UserLecture> userLecture = new MutableLiveData<>();
    private MutableLiveData<UserLectureExperience> userLectureExperience = new MutableLiveData<>();
    // 这里只用来获取lessonName
    private MutableLiveData<LessonDetail> lessonDetail = new MutableLiveData<>();

    public LiveData<UserLecture> getUserLecture() {
        return userLecture;
    }

    public LiveData<UserLectureExperience> getUserLectureExperience() {
        return userLectureExperience;
    }

    /**
     * Returns the name from the UserLecture if one has loaded, else from the experience record,
     * else an empty string, so it can be called before either request finishes.
     */
    public String getLectureName() {
        if (userLecture.getValue() != null) {
            return userLecture.getValue().getLectureName();
        } else if (userLectureExperience.getValue() != null) {
            return userLectureExperience.getValue().getLectureName();
        } else {
            return "";
        }
    }

    public String getLessonName() {
        return lessonDetail.getValue() == null ? "" : lessonDetail.getValue().getLessonName();
    }

    public void setLessonDetail(LessonDetail lessonDetail) {
        this.lessonDetail.setValue(lessonDetail);
    }

    /**
     * Uses the same order as getLectureName and returns 0 while nothing has loaded.
     */
    public int getCourseLevel() {
        if (getUserLecture().getValue() != null) {
            return getUserLecture().getValue().getCourseLevel();
        } else if (getUserLectureExperience().getValue() != null) {
            return getUserLectureExperience().getValue().getCourseLevel();
        } else {
            return 0;
        }
    }

    /**
     * Types for which isLitterLecture is true, and type 1, go to the experience endpoint; every
     * other type goes to the user lecture endpoint, so each call fills only one of the two
     * LiveData fields.
     */
    public void loadLecture(int courseId, int lectureId, int lectureType) {
        if (UserLecture.isLitterLecture(lectureType) || lectureType == 1) {
            loadUserLectureExperience(courseId, lectureId);
        } else {
            loadUserLecture(courseId, lectureId);
        }
    }

    private void loadUserLecture(final int courseId, final int lectureId) {
        KidsApiService.getInstance().getUserLecture(courseId, lectureId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseRsp<UserLecture>>() {
                    @Override
                    public void onSuccess(BaseRsp<UserLecture> rsp) {
                        super.onSuccess(rsp);
                        // postValue delivers the value to observers on the main thread; a null
                        // data field is passed through unchanged.
                        userLecture.postValue(rsp.getData());
                    }

                    @Override
                    public void onFailed(ApiException ex) {
                        super.onFailed(ex);
                        postError(ex);
                    }
                });
    }

    private void loadUserLectureExperience(final int courseId, final int lectureId) {
        KidsApiService.getInstance().getUserLectureExperience(courseId, lectureId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseRsp<UserLectureExperience>>() {
                    @Override
                    public void onSuccess(BaseRsp<UserLectureExperience> rsp) {
                        userLectureExperience.postValue(rsp.getData());
                    }

                    @Override
                    public void onFailed(ApiException ex) {
                        postError(ex);
                    }
                });
    }
}
