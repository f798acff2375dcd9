/*
 * Loads song details for the playback screen, keyed by a song's position in the list for one type.
 * loadSongInfo records the type and index and returns a LiveData cached per index. It starts a
 * load only when that LiveData has no value yet. If no summaries are held, it fetches the summary
 * list in pages until it has the server's reported total, then requests the detail for the summary
 * at the current index. Requests run on the io scheduler and their results are handled on the main
 * thread, where the shown error handlers pass failures to postError.
 */
package com.vallenix.module.kids.song.songplay;

import android.arch.lifecycle.MutableLiveData;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import android.arch.lifecycle.LiveData;

import com.vallenix.android.retrofit.data.BaseRsp;
import com.vallenix.kids.common.BaseViewModel;
import com.vallenix.module.kids.song.data.SongInfo;
import com.vallenix.module.kids.song.data.SongSummary;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.ApiSubscriber;
import unnamed.LogUtils;
import unnamed.NetworkException2;
import unnamed.SongApiProvider;

public class SongInfoViewModel extends BaseViewModel {
    /**
     * Keyed by index alone. Once an index's LiveData has a value, returning to that index reuses
     * it and sends no new request.
     */
    private HashMap<Integer, MutableLiveData<SongInfo>> liveDataCache = new HashMap<>();
    private ArrayList<SongSummary> songSummaries = new ArrayList<>();
    private int index;
    private int total;
    private MutableLiveData<SongInfo> currentLiveData;
    private int typeId;
    /**
     * Stops a second summary fetch from starting while one chain is still paging. It is cleared
     * once the list reaches the total, or when a request fails.
     */
    private boolean loadingSummaries;


    public LiveData<SongInfo> loadSongInfo(int typeId, int curIndex) {
        this.typeId = typeId;
        index = curIndex;
        currentLiveData = liveDataCache.get(index);
        if (currentLiveData == null) {
            currentLiveData = new MutableLiveData<>();
            liveDataCache.put(index, currentLiveData);
        }
        if (currentLiveData.getValue() == null) {
            loadCurrentSong();
        }
        return currentLiveData;
    }

    /**
     * Wraps around. With 5 summaries and index 0 it returns 4. It returns -1 until the summaries
     * have loaded.
     */
    public int getPrevIndex() {
        if (songSummaries.size() > 0) {
            int prev = index - 1;
            return prev < 0 ? songSummaries.size() - 1 : prev;
        }
        return -1;
    }

    /**
     * With 5 summaries and index 4 this returns 0.
     */
    public int getNextIndex() {
        if (songSummaries.size() > 0) {
            int next = index + 1;
            return next >= songSummaries.size() ? 0 : next;
        }
        return -1;
    }

    private void loadCurrentSong() {
        if (songSummaries.size() == 0) {
            if (!loadingSummaries) {
                loadingSummaries = true;
                loadMoreSongs();
            }
        } else {
            // Expects index to fall within the loaded summaries; nothing here checks it.
            loadSongDetail(songSummaries.get(index));
        }
    }

    private void loadMoreSongs() {
        int start = songSummaries.size();
        // The first page asks for 10 items. Later calls ask for the rest in one request; for
        // example, total 25 with 10 held gives start 10 and limit 15.
        int limit = songSummaries.size() == 0 ? 10 : (total - start);
        SongApiProvider.getSongApi().getSongList(typeId, start, limit)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<BaseRsp<List<SongSummary>>>() {
                    @Override
                    public void onNext(BaseRsp<List<SongSummary>> data) {
                        total = data.getTotal();
                        songSummaries.addAll(data.getData());
                        // Once the list holds at least the reported total, paging stops and the
                        // detail for the current index is requested. Otherwise this same method
                        // fetches the next page.
                        if (songSummaries.size() >= total) {
                            loadingSummaries = false;
                            loadCurrentSong();
                        } else {
                            loadMoreSongs();
                        }
                    }

                    @Override
                    public void onError(NetworkException2 error) {
                        LogUtils.logError(error.getCause());
                        loadingSummaries = false;
                        postError(error);
                    }
                });
    }

    private void loadSongDetail(SongSummary summary) {
        // Captures the LiveData that was current when the request started. A response that arrives
        // after the index has changed still lands on the index it was requested for.
        final MutableLiveData<SongInfo> target = currentLiveData;
        SongApiProvider.getSongApi().getSongDetail(summary.getSongId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber<BaseRsp<SongInfo>>() {
                    @Override
                    public void onNext(BaseRsp<SongInfo> data) {
                        // The detail's cover is replaced with the picture URL from its summary
                        // before the detail is published.
                        data.getData().setCover(summary.getPicUrl());
                        target.postValue(data.getData());
                    }

                    @Override
                    public void onError(NetworkException2 error) {
                        postError(error);
                    }
                });
    }

}
