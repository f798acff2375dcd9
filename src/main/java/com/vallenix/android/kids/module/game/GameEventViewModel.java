package com.vallenix.android.kids.module.game;

import android.arch.lifecycle.LiveData;

import com.vallenix.kids.common.BaseViewModel;

import unnamed.MutableData;
import unnamed.TypedBase;

public class GameEventViewModel extends BaseViewModel {

    MutableData<TypedBase> eventLiveData;

    public GameEventViewModel() {
        eventLiveData = new MutableData<>();
    }

    public LiveData<TypedBase> getEvents() {
        return eventLiveData;
    }

    public void postEvent(TypedBase event) {
        eventLiveData.postValue(event);
    }
}
