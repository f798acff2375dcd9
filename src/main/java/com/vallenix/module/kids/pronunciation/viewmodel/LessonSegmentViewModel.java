/*
 * Fetches the segment trails of one lesson and holds them in a single LiveData list. The lesson is
 * identified by ids fixed at construction through the Factory. The first getSegmentTrails call
 * while the list is empty starts the request. setSegmentTrails lets a caller replace the list
 * without a request, and observers see either source the same way.
 */
package com.vallenix.module.kids.pronunciation.viewmodel;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import android.arch.lifecycle.LiveData;
import android.support.annotation.NonNull;

import com.vallenix.android.retrofit.data.BaseRsp;
import com.vallenix.android.retrofit.exception.ApiException;
import com.vallenix.kids.common.BaseViewModel;
import com.vallenix.module.kids.pronunciation.data.UserLearnSegmentTrail;

import java.util.ArrayList;

import unnamed.ApiObserver;
import unnamed.KidsApiService;

public class LessonSegmentViewModel extends BaseViewModel {

    private MutableLiveData<ArrayList<UserLearnSegmentTrail>> segmentTrails = new MutableLiveData<>();

    private final int lectureId;
    private final int courseId;
    private final int lessonId;

    private LessonSegmentViewModel(int lectureId, int courseId, int lessonId) {
        this.lectureId = lectureId;
        this.courseId = courseId;
        this.lessonId = lessonId;
    }

    public LiveData<ArrayList<UserLearnSegmentTrail>> getSegmentTrails() {
        // A null value, whether from never loading, a failed load or a response with no data,
        // makes this call fetch again.
        if (segmentTrails.getValue() == null) {
            loadSegments();
        }
        return segmentTrails;
    }

    public void setSegmentTrails(ArrayList<UserLearnSegmentTrail> segmentTrails) {
        // postValue can be called from any thread and reaches observers on the main thread;
        // passing null makes the next getSegmentTrails call reload.
        this.segmentTrails.postValue(segmentTrails);
    }

    private void loadSegments() {
        KidsApiService.getInstance().getSegmentTrails(courseId, lectureId, lessonId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseRsp<ArrayList<UserLearnSegmentTrail>>>() {
                    @Override
                    public void onSuccess(BaseRsp<ArrayList<UserLearnSegmentTrail>> rsp) {
                        segmentTrails.postValue(rsp.getData());
                    }

                    @Override
                    public void onFailed(ApiException ex) {
                        postError(ex);
                    }
                });
    }

    public static class Factory implements ViewModelProvider.Factory {
        private final int lectureId;
        private final int courseId;
        private final int lessonId;
        public Factory(int lectureId, int courseId, int lessonId) {
            this.lectureId = lectureId;
            this.courseId = courseId;
            this.lessonId = lessonId;
        }
        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            // Returns a LessonSegmentViewModel for any requested class, built from the ids given
            // to the factory.
            return (T) new LessonSegmentViewModel(lectureId, courseId, lessonId);
        }
    }
}
