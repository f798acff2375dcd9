/*
 * Holds one card's read-along state for a page: an integer play state and the latest score, both
 * exposed as LiveData. A factory builds it around the page's card. Play states posted for a card
 * that was already read are remapped to replay values. Recorded results are uploaded so that the
 * returned score comes back for the stars.
 */
package com.vallenix.module.kids.pronunciation.lectureroom.funs;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;
import io.reactivex.schedulers.Schedulers;

import android.arch.lifecycle.LiveData;
import android.support.annotation.NonNull;

import com.vallenix.android.retrofit.data.BaseRsp;
import com.vallenix.kids.common.BaseViewModel;
import com.vallenix.kids.common.speech.SpeechResult;
import com.vallenix.module.kids.pronunciation.data.Card;

import unnamed.KidsApiService;
import unnamed.NetworkException2;
import unnamed.ApiObserver;

public class ReadViewModel extends BaseViewModel {

    private final Card card;

    private MutableLiveData<Integer> playStateLive = new MutableLiveData<>();
    private MutableLiveData<ScoreState> scoreLive = new MutableLiveData<>();

    private ReadViewModel(Card card) {
        this.card = card;
        // Starts from the stored score for a card already read, or -1 otherwise; submitted is
        // false, so this starting value never triggers the result sound.
        scoreLive.setValue(new ScoreState(card.getUserStatus() == 1? card.getRecordVoiceScore(): -1, false));
        postPlayState(0);
    }

    public void postPlayState(int playerState) {
        // A card that was already read moves to its replay states instead
        if (card.getUserStatus() == 1) {
            if (playerState == 0) {
                playerState = 1;
            } else if (playerState == 2) {
                playerState = 4;
            } else if (playerState == 3) {
                playerState = 5;
            }
        }
        // postValue lets any thread post; for a read card, posting 3 delivers 5, and values other
        // than 0, 2 and 3 pass through unchanged.
        playStateLive.postValue(playerState);
    }

    public LiveData<Integer> getPlayState() {
        return playStateLive;
    }

    public Card getCard() {
        return card;
    }

    static class CardViewModelFactory implements ViewModelProvider.Factory {
        private final Card card;

        CardViewModelFactory(Card card) {
            this.card = card;
        }

        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            // The requested class is ignored and the cast is unchecked, so this factory serves
            // only requests for ReadViewModel.
            return (T) new ReadViewModel(card);
        }
    }

    @NonNull
    public LiveData<ScoreState> getScoreLive() {
        return scoreLive;
    }

    public static class ScoreState {
        private int score;
        /**
         * Marks a score that came from a recording, as opposed to the starting one; the fragment
         * clears it once the result sound plays.
         */
        private boolean submitted;

        public ScoreState(int score, boolean submitted) {
            this.score = score;
            this.submitted = submitted;
        }

        public int getScore() {
            return score;
        }

        public boolean isSubmitted() {
            return submitted;
        }

        public void setSubmitted(boolean submitted) {
            this.submitted = submitted;
        }
    }

    public void markSubmitFailed() {
        // Posts two stars as a freshly submitted score, the same value used when the upload fails.
        scoreLive.postValue(new ScoreState(2, true));
    }

    public void uploadRecord(SpeechResult speechResult) {
        if (speechResult != null && speechResult.getResult() != null) {
            // The local file path is kept as the card's playback url, so replay uses the local
            // file, while the uploaded audio url goes to the server with the overall score as a
            // string.
            card.setRecordVoiceUrl(speechResult.getAudioLocalPath());
            KidsApiService.getInstance()
                    .submitRecord(card.getCourseId(), card.getLectureId(), card.getLessonId(), card.getIdx(),
                            speechResult.getAudioUrl(), String.valueOf(speechResult.getResult().getOverall()))
                    .subscribeOn(Schedulers.io())
                    .subscribe(new ApiObserver<BaseRsp<Integer>>() {
                        @Override
                        public void onSuccess(BaseRsp<Integer> rsp) {
                            super.onSuccess(rsp);
                            // A refused submit has no score; it counts as two stars, as a network
                            // error does.
                            int score = rsp.getData() != null ? rsp.getData() : 2;
                            card.setRecordVoiceScore(score);
                            scoreLive.postValue(new ScoreState(score, true));
                        }

                        @Override
                        public void onError(NetworkException2 exception) {
                            card.setRecordVoiceScore(2);
                            scoreLive.postValue(new ScoreState(2, true));
                        }
                    });
        }
    }
}
