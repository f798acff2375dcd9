/*
 * Holds the song category list for the category screen and fetches it from the song API on an I/O
 * thread. Any getSongTypes call made while the list is null or empty starts a fetch. Results are
 * posted to the live data, and failures go to the base class error channel.
 */
package com.vallenix.module.kids.song.group;

import android.arch.lifecycle.MutableLiveData;
import io.reactivex.schedulers.Schedulers;

import android.arch.lifecycle.LiveData;

import com.blankj.utilcode.util.ObjectUtils;
import com.vallenix.android.retrofit.data.BaseRsp;
import com.vallenix.kids.common.BaseViewModel;
import com.vallenix.module.kids.song.data.SongType;

import java.util.List;

import unnamed.ApiObserver;
import unnamed.NetworkException2;
import unnamed.SongApiProvider;

/**
 * 儿歌的分类列表对应的ViewModel
 */
public class SongGroupViewModel extends BaseViewModel {

    private MutableLiveData<List<SongType>> songTypes = new MutableLiveData<>();

    public LiveData<List<SongType>> getSongTypes() {
        // An empty list from the server also counts as empty, so it is fetched again on the next
        // call.
        if (ObjectUtils.isEmpty(songTypes.getValue())) {
            loadSongTypes(songTypes);
        }
        return songTypes;
    }

    private void loadSongTypes(MutableLiveData<List<SongType>> liveData) {
        SongApiProvider.getSongApi()
                .getSongTypes()
                .subscribeOn(Schedulers.io())
                .subscribe(new ApiObserver<BaseRsp<List<SongType>>>() {
                    @Override
                    public void onSuccess(BaseRsp<List<SongType>> listBaseRsp) {
                        super.onSuccess(listBaseRsp);
                        // postValue is needed because, with no observeOn, this callback runs on
                        // the I/O thread. Observers receive the value later on the main thread.
                        liveData.postValue(listBaseRsp.getData());
                    }

                    @Override
                    public void onError(NetworkException2 e) {
                        super.onError(e);
                        postError(e);
                    }
                });
    }
}
