/*
 * Fetches the current child's profile from the child API on an IO thread, stores it through
 * ChildManager and publishes it into one LiveData that both getters return. Nothing arrives until
 * loadChild is called.
 */
package com.vallenix.android.kids.module.home;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;

import com.vallenix.android.retrofit.data.BaseRsp;
import com.vallenix.kids.common.BaseViewModel;
import com.vallenix.kids.common.data.ChildBean;

import unnamed.ApiObserver;
import unnamed.ApiServiceProvider;
import unnamed.ChildManager;

public class ChildViewModel extends BaseViewModel {
    private MutableLiveData<ChildBean> childData = new MutableLiveData<>();

    public LiveData<ChildBean> getChildData() {
        return childData;
    }

    /**
     * Returns the same LiveData instance as getChildData, so observers of either name see the same
     * value.
     */
    public LiveData<ChildBean> getLiveData() {
        return childData;
    }

    public void loadChild() {
        fetchChild(childData);
    }

    private void fetchChild(final MutableLiveData<ChildBean> liveData) {
        ApiServiceProvider.getChildApi().getChildInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<BaseRsp<ChildBean>>() {
                    @Override
                    public void onSuccess(BaseRsp<ChildBean> rsp) {
                        // A response without data is dropped with no save and no post, so
                        // observers keep the previous value, or none.
                        if (rsp.getData() != null) {
                            ChildBean childBean = rsp.getData();
                            // Saved before posting, so the manager already holds the new child
                            // when observers run.
                            ChildManager.getInstance().saveChild(childBean);
                            liveData.postValue(childBean);
                        }
                    }
                });
    }
}
