/*
 * Loads the report for one lesson, identified by the course, lecture and lesson ids fixed at
 * construction, and exposes it as LiveData. Because the constructor is private, instances come
 * only from the Factory. getReport starts the request lazily on its first call. A response with no
 * data is turned into an error that carries the server message.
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
import com.vallenix.module.kids.pronunciation.data.LessonReport;

import unnamed.ApiObserver;
import unnamed.KidsApiService;

public class LessonReportViewModel extends BaseViewModel {
    private MutableLiveData<LessonReport> report = new MutableLiveData<>();

    private final int lectureId;
    private final int courseId;
    private final int lessonId;

    private LessonReportViewModel(int lectureId, int courseId, int lessonId) {
        this.lectureId = lectureId;
        this.courseId = courseId;
        this.lessonId = lessonId;
    }

    public LiveData<LessonReport> getReport() {
        // A request starts on any call made while no report is held, so calling again after a
        // failure triggers a new load.
        if (report.getValue() == null) {
            loadReport();
        }
        return report;
    }

    public void loadReport() {
        KidsApiService.getInstance().getLessonReport(courseId, lectureId, lessonId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseRsp<LessonReport>>() {
                    @Override
                    public void onSuccess(BaseRsp<LessonReport> rsp) {
                        if (rsp.getData() != null) {
                            report.postValue(rsp.getData());
                        } else {
                            // A success with no data still counts as a failure for the screen:
                            // rsp.getMsg() becomes the message of the posted Throwable.
                            notifyError(LessonReportViewModel.this, new Throwable(rsp.getMsg()));
                        }
                    }
                    @Override
                    public void onFailed(ApiException ex) {
                        postError(ex);
                    }
                });
    }

    /**
     * Lets the anonymous observer post an error through the outer view model it is handed.
     */
    static void notifyError(LessonReportViewModel viewModel, Throwable throwable) {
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
            // The requested class is not checked: every call returns a new LessonReportViewModel
            // with the stored ids, so this factory fits only that class.
            return (T) new LessonReportViewModel(lectureId, courseId, lessonId);
        }
    }
}
