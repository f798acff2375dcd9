/*
 * Loads one lesson's detail and prepares it before publishing. Every card in the lesson step gets
 * the course, lecture and lesson ids plus its index, and the detail itself gets the three ids. A
 * loading flag stops overlapping calls from starting a second request until the first completes or
 * fails. Instances come only from the Factory, which fixes the ids.
 */
package com.vallenix.module.kids.pronunciation.viewmodel;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;
import io.reactivex.schedulers.Schedulers;

import android.arch.lifecycle.LiveData;
import android.support.annotation.NonNull;

import com.blankj.utilcode.util.ObjectUtils;
import com.vallenix.android.retrofit.data.BaseRsp;
import com.vallenix.android.retrofit.exception.ApiException;
import com.vallenix.kids.common.BaseViewModel;
import com.vallenix.module.kids.pronunciation.data.LessonDetail;

import unnamed.ApiObserver;
import unnamed.KidsApiService;

public class LessonViewModel extends BaseViewModel {
    private MutableLiveData<LessonDetail> lesson = new MutableLiveData<>();

    /**
     * True from the start of a request until onFailed or onComplete runs; loadLesson does nothing
     * while it is set.
     */
    private boolean loading = false;

    private final int lectureId;
    private final int courseId;
    private final int lessonId;

    private LessonViewModel(int lectureId, int courseId, int lessonId) {
        this.lectureId = lectureId;
        this.courseId = courseId;
        this.lessonId = lessonId;
    }

    public LiveData<LessonDetail> getLesson() {
        if (lesson.getValue() == null) {
            loadLesson();
        }
        return lesson;
    }

    public void loadLesson() {
        if (!loading) {
            loading = true;
            // Nothing moves these callbacks to the main thread, so the result is published with
            // postValue rather than setValue.
            KidsApiService.getInstance().getLessonDetail(courseId, lectureId, lessonId)
                    .subscribeOn(Schedulers.io())
                    .subscribe(new ApiObserver<BaseRsp<LessonDetail>>() {
                        @Override
                        public void onSuccess(BaseRsp<LessonDetail> rsp) {
                            super.onSuccess(rsp);

                            // Cards are tagged only when the data, its lesson step and a non-empty
                            // card list all exist; a missing step or an empty list just skips the
                            // tagging.
                            if (rsp.getData() != null &&
                                    rsp.getData().getLessonStep() != null &&
                                    ObjectUtils.isNotEmpty(rsp.getData().getLessonStep().getCards())) {

                                // 设置Card中的parent info
                                int size = rsp.getData().getLessonStep().getCards().size();
                                for (int i = 0; i < size; i++) {
                                    // The last argument is the card's index, so a step with three
                                    // cards gives them 0, 1 and 2.
                                    rsp.getData().getLessonStep().getCards().get(i).setParentInfo(lectureId, courseId, lessonId, i);
                                }

                            }

                            // The ids come from this view model, not from the response, so the
                            // published detail carries the ids it was requested with.
                            if (rsp.getData() != null) {
                                rsp.getData().setCourseId(courseId);
                                rsp.getData().setLectureId(lectureId);
                                rsp.getData().setLessonId(lessonId);
                            }

                            // A null detail is still posted; observers get null, and the next
                            // getLesson call loads again.
                            lesson.postValue(rsp.getData());
                        }

                        @Override
                        public void onFailed(ApiException ex) {
                            loading = false;
                            notifyError(LessonViewModel.this, ex);
                        }

                        @Override
                        public void onComplete() {
                            super.onComplete();
                            loading = false;
                        }
                    });
        }
    }

    static void notifyError(LessonViewModel viewModel, Throwable throwable) {
        viewModel.postError(throwable);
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
            return (T) new LessonViewModel(lectureId, courseId, lessonId);
        }
    }
}
