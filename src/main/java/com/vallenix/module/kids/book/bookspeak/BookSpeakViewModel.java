/*
 * Holds the recording screen's caption state as LiveData and uploads each scored recording.
 * Callers push in the shown caption and the selected and played indices. They observe starCaption
 * to learn a line's star rating after upload. uploadRecord stores the local audio path on the line
 * and sends the score on an IO thread. It then posts the line with the server's star count, or
 * with 2 stars if the upload fails.
 */
package com.vallenix.module.kids.book.bookspeak;

import android.arch.lifecycle.MutableLiveData;
import io.reactivex.schedulers.Schedulers;

import android.arch.lifecycle.LiveData;

import com.vallenix.android.retrofit.data.BaseRsp;
import com.vallenix.android.retrofit.exception.ApiException;
import com.vallenix.android.speech.RecordViewModel;
import com.vallenix.android.speech.SpeechResult;
import com.vallenix.module.kids.book.bookdetail.CaptionLine;

import unnamed.ApiObserver;
import unnamed.BookApi;

public class BookSpeakViewModel extends RecordViewModel {

    private MutableLiveData<CaptionLine> starCaption;
    private MutableLiveData<CaptionLine> currentCaption;
    private MutableLiveData<Integer> playIndex;
    private MutableLiveData<Integer> selectedIndex;
    private MutableLiveData<Integer> scrollIndex;


    public BookSpeakViewModel() {
        starCaption = new MutableLiveData<>();
        currentCaption = new MutableLiveData<>();
        playIndex = new MutableLiveData<>();
        selectedIndex = new MutableLiveData<>();
        scrollIndex = new MutableLiveData<>();
    }

    public LiveData<CaptionLine> getStarCaption() {
        return starCaption;
    }

    public LiveData<CaptionLine> getCurrentCaption() {
        return currentCaption;
    }

    public MutableLiveData<Integer> getPlayIndex() {
        return playIndex;
    }

    public MutableLiveData<Integer> getScrollIndex() {
        return scrollIndex;
    }

    /**
     * Uses setValue, so it must be called on the main thread; the post methods may be called from
     * any thread.
     */
    public void showCaption(CaptionLine captionLine) {
        currentCaption.setValue(captionLine);
    }

    public void setSelectedIndex(int index) {
        selectedIndex.setValue(index);
    }

    public void postPlayIndex(int index) {
        playIndex.postValue(index);
    }

    /**
     * Forces a 2-star rating and posts it; also the fallback when the upload fails, so the line
     * still gets a star value.
     */
    public void markVoiceStarred(CaptionLine captionLine) {
        captionLine.setVoiceStar(2);
        starCaption.postValue(captionLine);
    }

    public void uploadRecord(int bookId, CaptionLine captionLine, SpeechResult result) {
        // Without a scoring result there is nothing to upload, so the line is left untouched.
        if (result == null || result.getResult() == null) {
            return;
        }
        // Set before uploading, so the line points at the new recording whether or not the upload
        // succeeds.
        captionLine.setRecordVoiceUrl(result.getAudioLocalPath());
        // Subscribed on the IO scheduler with no observeOn, so the callbacks may run off the main
        // thread; that is why they use postValue.
        BookApi.getInstance().uploadVoice(bookId, 1, result.getResult().getOverall(),
                result.getAudioUrl(), captionLine.getCaptionEn(), captionLine.getIdx())
                .subscribeOn(Schedulers.io())
                .subscribe(new ApiObserver<BaseRsp<UploadResult>>() {
                    @Override
                    public void onSuccess(BaseRsp<UploadResult> rsp) {
                        super.onSuccess(rsp);
                        captionLine.setVoiceStar(rsp.getData().getStar());
                        starCaption.postValue(captionLine);
                    }

                    @Override
                    public void onError(ApiException ex) {
                        markVoiceStarred(captionLine);
                    }
                });
    }


}
