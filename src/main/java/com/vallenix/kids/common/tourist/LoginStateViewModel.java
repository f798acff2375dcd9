/*
 * Keeps login state as Integer LiveData in an instance fetched from SharedViewModels by class
 * name. setLoginState posts, so any thread may call it, and quick successive posts may reach
 * observers only as the last value.
 */
package com.vallenix.kids.common.tourist;

import android.arch.lifecycle.MutableLiveData;

import android.arch.lifecycle.LiveData;

import com.vallenix.kids.common.BaseViewModel;

import unnamed.SharedViewModels;

public class LoginStateViewModel extends BaseViewModel {

    MutableLiveData<Integer> loginState = new MutableLiveData<>();

    public static LoginStateViewModel getInstance() {
        return SharedViewModels.getInstance().get(LoginStateViewModel.class.getName(), LoginStateViewModel.class);
    }

    public LiveData<Integer> getLoginState() {
        return loginState;
    }

    public void setLoginState(int state) {
        loginState.postValue(state);
    }
}
