/*
 * Holds the segment trail list for one lesson, identified by lecture, course and lesson ids fixed
 * at construction. getSegments returns the same LiveData every time and starts a network load only
 * while it holds no value; the result is delivered on the main thread, and a failure goes to
 * postError. setSegments lets a caller supply the list directly, which also stops later
 * getSegments calls from loading. The nested factory is the way to build the model, since the
 * constructor is private.
 */
package com.vallenix.module.kids.pronunciation.lectureroom;

import android.arch.lifecycle.MutableLiveData;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;
import android.support.annotation.NonNull;

import com.vallenix.android.retrofit.data.BaseRsp;
import com.vallenix.kids.common.BaseViewModel;
import com.vallenix.module.kids.pronunciation.data.UserLearnSegmentTrail;

import java.util.ArrayList;

import unnamed.ApiObserver;
import unnamed.KidsApiService;
import unnamed.NetworkException2;

public class LessonSegmentViewModel extends BaseViewModel {

    private final int lectureId;
    private final int courseId;
    private final int lessonId;
    private MutableLiveData<ArrayList<UserLearnSegmentTrail>> segmentsData = new MutableLiveData<>();

    private LessonSegmentViewModel(int lectureId, int courseId, int lessonId) {
        this.lectureId = lectureId;
        this.courseId = courseId;
        this.lessonId = lessonId;
    }

    public LiveData<ArrayList<UserLearnSegmentTrail>> getSegments() {
        // A null payload from the server leaves the value null, so the next call requests the list
        // again.
        if (segmentsData.getValue() == null) {
            loadSegments();
        }
        return segmentsData;
    }

    public void setSegments(ArrayList<UserLearnSegmentTrail> segments) {
        // postValue applies the list later on the main thread, so getValue can still be null right
        // after this call.
        segmentsData.postValue(segments);
    }

    private void loadSegments() {
        // The API takes the course id first and the lecture id second, unlike the constructor's
        // order.
        KidsApiService.getInstance()
                .getSegmentTrails(courseId, lectureId, lessonId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseRsp<ArrayList<UserLearnSegmentTrail>>>() {
                    @Override
                    public void onSuccess(BaseRsp<ArrayList<UserLearnSegmentTrail>> rsp) {
                        segmentsData.postValue(rsp.getData());
                    }

                    @Override
                    public void onError(NetworkException2 e) {
                        postError(e);
                    }
                });
    }

    public static class SegmentsViewModelFactory implements ViewModelProvider.Factory {

        private final int lectureId;
        private final int courseId;
        private final int lessonId;

        public SegmentsViewModelFactory(int lectureId, int courseId, int lessonId) {
            this.lectureId = lectureId;
            this.courseId = courseId;
            this.lessonId = lessonId;
        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            // Ignores the requested class and always builds this model with the stored ids.
            return (T) new LessonSegmentViewModel(lectureId, courseId, lessonId);
        }
    }
}
