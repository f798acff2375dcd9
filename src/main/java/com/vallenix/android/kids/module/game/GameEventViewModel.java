/*
 * Single LiveData channel carrying game events from sendGameEvent to the observing game activity.
 */
package com.vallenix.android.kids.module.game;

import android.arch.lifecycle.MutableLiveData;

import android.arch.lifecycle.LiveData;

import com.vallenix.kids.common.BaseViewModel;

import unnamed.TypedBase;

public class GameEventViewModel extends BaseViewModel {

    MutableLiveData<TypedBase> eventLiveData;

    public GameEventViewModel() {
        eventLiveData = new MutableLiveData<>();
    }

    public LiveData<TypedBase> getEvents() {
        return eventLiveData;
    }

    /**
     * postValue may be called from any thread. If several events are posted before the main thread
     * runs, observers receive only the last one.
     */
    public void postEvent(TypedBase event) {
        eventLiveData.postValue(event);
    }
}
