/*
 * Carries the id of a just-paid order from the payment dialog to observers, using one instance
 * looked up by class name in SharedViewModels.
 */
package com.vallenix.android.kids.module.pay;

import android.arch.lifecycle.MutableLiveData;

import android.arch.lifecycle.LiveData;

import com.vallenix.kids.common.BaseViewModel;

import unnamed.SharedViewModels;

public class OrderPayViewModel extends BaseViewModel {

    MutableLiveData<Long> paidOrderId = new MutableLiveData<>();

    public static OrderPayViewModel getInstance() {
        return SharedViewModels.getInstance().get(OrderPayViewModel.class.getName(), OrderPayViewModel.class);
    }

    public LiveData<Long> getPaidOrderId() {
        return paidOrderId;
    }

    /**
     * postValue can be called from any thread. If several posts come before delivery, observers
     * see only the latest id.
     */
    public void postPaidOrderId(long id) {
        paidOrderId.postValue(id);
    }
}
