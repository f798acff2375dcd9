/*
 * Caches the lecture groups from the child API in LiveData shared by the course fragments. The
 * first read through getLectureGroups starts a fetch. Results go into the LiveData on success, and
 * failures go to the base class error via setError. The lookup helpers scan the cached list by
 * group id and return null until data exists.
 */
package com.vallenix.android.kids.module.home.course;

import android.arch.lifecycle.MutableLiveData;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import android.arch.lifecycle.LiveData;

import com.vallenix.android.kids.module.home.data.Lecture;
import com.vallenix.android.kids.module.home.data.LectureGroup;
import com.vallenix.android.retrofit.data.BaseRsp;
import com.vallenix.android.retrofit.exception.ApiException;
import com.vallenix.kids.common.BaseViewModel;

import java.util.List;

import unnamed.ApiObserver;
import unnamed.ApiServiceProvider;

public class HomeCourseViewModel extends BaseViewModel {
    // 缓存分类
    private MutableLiveData<List<LectureGroup>> lectureGroups;

    public HomeCourseViewModel() {
        lectureGroups = new MutableLiveData<>();
    }

    public LiveData<List<LectureGroup>> getLectureGroups() {
        // Every call made while nothing has loaded yet starts a request. Callers that arrive
        // before the first response each trigger one.
        if (lectureGroups.getValue() == null) {
            fetchLectureGroups();
        }
        return lectureGroups;
    }

    public void fetchLectureGroups() {
        // The request runs on the io scheduler and is observed on the main thread. A failure
        // leaves any previously cached groups in place.
        ApiServiceProvider.getChildApi().getMyLectures()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseRsp<List<LectureGroup>>>() {
                    @Override
                    public void onSuccess(BaseRsp<List<LectureGroup>> data) {
                        super.onSuccess(data);
                        // postValue schedules the update on the main thread, so observers see it
                        // after this callback returns. The payload is stored as is, even if it is
                        // null.
                        lectureGroups.postValue(data.getData());
                    }

                    @Override
                    public void onFailure(ApiException e) {
                        super.onFailure(e);
                        setError(e);
                    }
                });
    }

    /**
     * This returns the lecture list of the first group whose id matches, after stamping that id
     * onto each lecture. It returns null when no groups are loaded or none match.
     */
    public List<Lecture> getLecturesByGroupId(int groupId) {
        List<LectureGroup> allGroups = lectureGroups.getValue();
        if (allGroups == null) {
            return null;
        }
        for (LectureGroup group : allGroups) {
            if (groupId == group.getGroupId()) {
                for (Lecture lecture : group.getLectureList()) {
                    lecture.setGroupId(group.getGroupId());
                }
                return group.getLectureList();
            }
        }
        return null;
    }

    /**
     * Like getLecturesByGroupId, this returns the first group with the given id. It returns null
     * before data arrives or when no group matches.
     */
    public LectureGroup getGroupById(int groupId) {
        List<LectureGroup> allGroups = lectureGroups.getValue();
        if (allGroups == null) {
            return null;
        }
        for (LectureGroup group : allGroups) {
            if (groupId == group.getGroupId()) {
                return group;
            }
        }
        return null;
    }

}
