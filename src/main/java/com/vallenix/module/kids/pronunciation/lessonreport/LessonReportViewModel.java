/*
 * Loads one lesson report over the network and holds it in LiveData for LessonReportActivity. The
 * ids are fixed when the view model is built by its Factory. getReport starts a fetch only while
 * no report is held, so an instance that survives a configuration change returns the existing
 * value without another request. Successful data is posted to reportData, and failures go to
 * postError.
 */
package com.vallenix.module.kids.pronunciation.lessonreport;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import android.arch.lifecycle.LiveData;
import android.support.annotation.NonNull;

import com.vallenix.android.retrofit.data.BaseRsp;
import com.vallenix.kids.common.BaseViewModel;
import com.vallenix.module.kids.pronunciation.data.LessonReport;

import unnamed.ApiObserver;
import unnamed.KidsApiService;
import unnamed.NetworkException2;

public class LessonReportViewModel extends BaseViewModel {

    private final int lectureId;
    private final int courseId;
    private final int lessonId;

    private MutableLiveData<LessonReport> reportData = new MutableLiveData<>();

    private LessonReportViewModel(int lectureId, int courseId, int lessonId) {
        this.lectureId = lectureId;
        this.courseId = courseId;
        this.lessonId = lessonId;
    }

    /**
     * A fetch starts on every call made while the value is still null, including calls made while
     * an earlier request is still running or after one that failed.
     */
    public LiveData<LessonReport> getReport() {
        if (reportData.getValue() == null) {
            fetchReport();
        }
        return reportData;
    }

    private void fetchReport() {
        // The service takes courseId first and lectureId second, unlike the constructor order. The
        // request runs on an IO thread and its result is delivered on the main thread.
        KidsApiService.getInstance().getLessonReport(courseId, lectureId, lessonId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseRsp<LessonReport>>() {
                    @Override
                    public void onSuccess(BaseRsp<LessonReport> data) {
                        // A response with no data posts nothing, so observers of getReport are not
                        // called and the held value stays null.
                        if (data.getData() != null) {
                            reportData.postValue(data.getData());
                        }
                    }

                    @Override
                    public void onFailed(NetworkException2 e) {
                        postError(e);
                    }
                });
    }

    /**
     * Lets ViewModelProviders build the view model with the three ids, since the constructor is
     * private and takes arguments.
     */
    static class Factory implements ViewModelProvider.Factory {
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
            return (T) new LessonReportViewModel(lectureId, courseId, lessonId);
        }
    }
}
