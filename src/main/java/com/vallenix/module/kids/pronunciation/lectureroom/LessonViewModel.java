/*
 * Loads the detail of one lesson for fixed lecture, course and lesson ids and exposes it as
 * LiveData. The first getLesson call made while no value is held subscribes on an io thread. On
 * success, the response is tagged with the three ids before it is posted; failures go to
 * postError. The package-level factory is the way to build the model, as the constructor is
 * private.
 */
package com.vallenix.module.kids.pronunciation.lectureroom;

import android.arch.lifecycle.MutableLiveData;
import io.reactivex.schedulers.Schedulers;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;
import android.support.annotation.NonNull;

import com.blankj.utilcode.util.ObjectUtils;
import com.vallenix.android.retrofit.data.BaseRsp;
import com.vallenix.kids.common.BaseViewModel;
import com.vallenix.module.kids.pronunciation.data.Card;
import com.vallenix.module.kids.pronunciation.data.LessonDetail;

import unnamed.ApiObserver;
import unnamed.KidsApiService;
import unnamed.NetworkException2;

public class LessonViewModel extends BaseViewModel {

    private final int lectureId;
    private final int courseId;
    private final int lessonId;
    private MutableLiveData<LessonDetail> lessonData = new MutableLiveData<>();

    private LessonViewModel(int lectureId, int courseId, int lessonId) {
        this.lectureId = lectureId;
        this.courseId = courseId;
        this.lessonId = lessonId;
    }

    public LiveData<LessonDetail> getLesson() {
        // Loads only while no value is held, so after a non-null result later calls return the
        // cached detail without a request.
        if (lessonData.getValue() == null) {
            KidsApiService.getInstance()
                    .getLessonDetail(courseId, lectureId, lessonId)
                    .subscribeOn(Schedulers.io())
                    .subscribe(new ApiObserver<BaseRsp<LessonDetail>>() {
                        @Override
                        public void onSuccess(BaseRsp<LessonDetail> rsp) {
                            super.onSuccess(rsp);
                            // Ids are stamped only when the detail has a step with at least one
                            // card; a detail without cards is posted without these ids being set.
                            if (rsp.getData() != null && rsp.getData().getLessonStep() != null
                                    && ObjectUtils.isNotEmpty(rsp.getData().getLessonStep().getCards())) {
                                for (Card card : rsp.getData().getLessonStep().getCards()) {
                                    // Each card gets the lecture, course and lesson ids, in that
                                    // argument order.
                                    card.setParentInfo(lectureId, courseId, lessonId);
                                }
                                rsp.getData().setCourseId(courseId);
                                rsp.getData().setLectureId(lectureId);
                                rsp.getData().setLessonId(lessonId);
                            }
                            // Posted even when the data is null, which leaves the value null, so
                            // the next getLesson call loads again.
                            lessonData.postValue(rsp.getData());
                        }

                        @Override
                        public void onError(NetworkException2 e) {
                            postError(e);
                        }
                    });
        }
        return lessonData;
    }

    static class LessonViewModelFactory implements ViewModelProvider.Factory {

        private final int lectureId;
        private final int courseId;
        private final int lessonId;

        public LessonViewModelFactory(int lectureId, int courseId, int lessonId) {
            this.lectureId = lectureId;
            this.courseId = courseId;
            this.lessonId = lessonId;
        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            // Builds the model with the stored ids, whatever class is requested.
            return (T) new LessonViewModel(lectureId, courseId, lessonId);
        }
    }
}
