package com.vallenix.kids.common;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import android.arch.lifecycle.LiveData;


public class BaseViewModel extends ViewModel {

    private MutableLiveData<Throwable> errors = new MutableLiveData<>();

    /**
     * Exposed as read-only LiveData. Errors are reported only through postError.
     */
    public LiveData<Throwable> getErrorLiveData() {
        return errors;
    }

    /**
     * The same errors under the name the screens read them by.
     */
    public LiveData<Throwable> getError() {
        return errors;
    }

    protected void postError(Throwable throwable) {
        errors.postValue(throwable);
    }

    /**
     * The same as postError, under the name some view models use.
     */
    protected void setError(Throwable throwable) {
        postError(throwable);
    }
}
