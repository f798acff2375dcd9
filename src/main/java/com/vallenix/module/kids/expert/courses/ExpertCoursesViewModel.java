/*
 * Supplies the expert course list to the paging base class. loadData fetches one page from the
 * course service on the IO scheduler and reports either the list or the network error through the
 * callback. Each following key is the previous key advanced by the number of courses returned,
 * starting from 1.
 */
package com.vallenix.module.kids.expert.courses;

import io.reactivex.schedulers.Schedulers;

import com.blankj.utilcode.util.ObjectUtils;
import com.vallenix.android.retrofit.data.BaseRsp;
import com.vallenix.kids.common.PagingViewModel;
import com.vallenix.module.kids.expert.data.ExpertCourse;

import java.util.List;

import unnamed.ApiObserver;
import unnamed.ExpertCourseServices;
import unnamed.NetworkException2;
import unnamed.PageCallback;

public class ExpertCoursesViewModel extends PagingViewModel<ExpertCourse, Integer> {
    @Override
    protected void loadData(Integer key, int pageSize, PageCallback<ExpertCourse> callback) {
        ExpertCourseServices.getService().getCourseList(key, pageSize)
                .subscribeOn(Schedulers.io())
                .subscribe(new ApiObserver<BaseRsp<List<ExpertCourse>>>() {
                    @Override
                    public void onSuccess(BaseRsp<List<ExpertCourse>> listBaseRsp) {
                        super.onSuccess(listBaseRsp);
                        callback.onSuccess(listBaseRsp.getData());
                    }

                    @Override
                    public void onFailed(NetworkException2 e) {
                        super.onFailed(e);
                        callback.onError(e);
                    }
                });
    }

    @Override
    protected Integer computeNextKey(Integer key, List<ExpertCourse> data) {
        // Key 1 with 20 courses gives 21. A null or empty list still advances the key by 1, so key
        // 21 gives 22. A null key yields just the count.
        int count = ObjectUtils.isEmpty(data) ? 1 : data.size();
        return key != null ? count + key : count;
    }

    @Override
    protected Integer getInitialKey() {
        return 1;
    }
}
