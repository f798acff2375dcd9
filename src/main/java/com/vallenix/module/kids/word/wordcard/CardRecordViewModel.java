/*
 * Adds a stream of scored words to the shared recording view model. After a recording gives a
 * speech result, uploadScore sends its overall score and audio URL. It then posts the word with
 * the server's star count, or with 2 stars if the request fails. postWordWithDefaultStar posts 2
 * stars without uploading. Every posted word has its notify flag set, and the activity checks that
 * flag so the star sound plays only once.
 */
package com.vallenix.module.kids.word.wordcard;

import android.arch.lifecycle.MutableLiveData;
import io.reactivex.schedulers.Schedulers;

import android.arch.lifecycle.LiveData;

import com.vallenix.android.retrofit.data.BaseRsp;
import com.vallenix.kids.common.speech.RecordViewModel;
import com.vallenix.kids.common.speech.SpeechResult;
import com.vallenix.module.kids.word.data.Word;
import com.vallenix.module.kids.word.data.WordScoreResult;

import unnamed.ApiSubscriber;
import unnamed.NetworkException2;
import unnamed.WordApiProvider;

public class CardRecordViewModel extends RecordViewModel {
    private MutableLiveData<Word> wordLiveData = new MutableLiveData<>();

    @Override
    public void resetStatus() {
        super.resetStatus();
        wordLiveData.setValue(null);
    }

    /**
     * Uses the same 2-star default as a failed upload, so the activity handles both cases the same
     * way.
     */
    public void postWordWithDefaultStar(Word word) {
        word.setStar(2);
        word.setNotify(true);
        wordLiveData.postValue(word);
    }

    /**
     * Does nothing when there is no result or no evaluation inside it. The request runs on the IO
     * scheduler and the callbacks use postValue, so they may fire off the main thread.
     */
    public void uploadScore(final Word word, SpeechResult result) {
        if (result == null || result.getResult() == null) {
            return;
        }
        WordApiProvider.getWordApi().uploadWordScore(word.getId(), 0,
                        result.getResult().getOverall(), result.getAudioUrl())
                   .subscribeOn(Schedulers.io())
                   .subscribe(new ApiSubscriber<BaseRsp<WordScoreResult>>() {
                       @Override
                       public void onSuccess(BaseRsp<WordScoreResult> rsp) {
                           super.onSuccess(rsp);
                           word.setStar(rsp.getData().getStar());
                           word.setNotify(true);
                           wordLiveData.postValue(word);
                       }

                       @Override
                       public void onError(NetworkException2 exception) {
                           // A failed upload still gives the learner feedback by falling back to 2
                           // stars.
                           word.setStar(2);
                           word.setNotify(true);
                           wordLiveData.postValue(word);
                       }
                   });
    }

    /**
     * Returns the stream of scored words. resetStatus sets it to null before each recording so
     * observers do not act on the previous word.
     */
    public LiveData<Word> prepareEngine() {
        return wordLiveData;
    }
}
