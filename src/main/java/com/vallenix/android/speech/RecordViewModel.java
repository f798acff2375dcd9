/*
 * Runs a speech-evaluation session on the shared SpeechEvaluator singleton and plays recorded
 * audio through a MediaPlayer. Progress reaches observers as integer codes on getState, the parsed
 * score on getSpeechResult and failures on getError. startRecord installs a result listener,
 * initializes the engine on a new thread, and starts recording only once that finishes. Engine and
 * player callbacks arrive off the main thread, so most updates use postValue. onCleared releases
 * the player and, when this model recorded, cancels the engine.
 */
package com.vallenix.android.speech;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import android.arch.lifecycle.LiveData;
import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.xs.BaseSingEngine;

import org.json.JSONObject;

import io.reactivex.Observer;
import unnamed.SpeechEvaluator;

public class RecordViewModel extends ViewModel {
    private MutableLiveData<Integer> states = new MutableLiveData<>();
    private MutableLiveData<SpeechResult> speechResult = new MutableLiveData<>();
    private MutableLiveData<Integer> volume = new MutableLiveData<>();
    private MediaPlayer player = new MediaPlayer();
    private MutableLiveData<Throwable> error = new MutableLiveData<>();
    private boolean recordStarted;

    /**
     * Uses setValue, so it must be called on the main thread; it returns the state to 0 and drops
     * any earlier result.
     */
    public void resetState() {
        states.setValue(0);
        speechResult.setValue(null);
    }

    public LiveData<Throwable> getError() {
        return error;
    }

    protected void postError(Throwable t) {
        error.postValue(t);
    }

    public LiveData<Integer> getState() {
        return states;
    }

    public LiveData<SpeechResult> getSpeechResult() {
        return speechResult;
    }

    public void startRecord(Context context, final String localPath, final String text) {
        recordStarted = true;
        // The listener is replaced on the singleton, so only the most recent startRecord caller
        // receives engine events.
        SpeechEvaluator.getInstance().setResultListener(new BaseSingEngine.ResultListener() {
            @Override
            public void onReady() {
            }

            @Override
            public void onRecordStop() {
            }

            @Override
            public void onBegin() {
                states.postValue(2);
            }

            @Override
            public void onFrontVadTimeOut() {

            }

            @Override
            public void onRecordLengthOut() {

            }

            @Override
            public void onRecordingBuffer(byte[] bytes, int i) {

            }

            @Override
            public void onBackVadTimeOut() {

            }

            @Override
            public void onPlayCompeleted() {
                states.postValue(8);
            }

            @Override
            public void onResult(JSONObject json) {
                SpeechResult speech = new Gson().fromJson(json.toString(), SpeechResult.class);
                // audioLocalPath is set from the evaluator's wav path after parsing, replacing
                // whatever the JSON held for that field.
                speech.setAudioLocalPath(SpeechEvaluator.getInstance().getWavPath());

                states.postValue(5);
                speechResult.postValue(speech);
            }

            @Override
            public void onEnd(int errorCode, String msg) {
                if (errorCode != 0) {
                    // error
                    states.postValue(9);
                    postError(new Throwable(msg));
                } else {
                    states.postValue(3);
                    states.postValue(4);
                }
            }

            @Override
            public void onUpdateVolume(int progress) {
                volume.postValue(progress);
            }
        });

        // No observeOn is applied, so these callbacks run on the thread created by initEngine.
        initEngine(context).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {
                states.postValue(1);
            }

            @Override
            public void onNext(Boolean value) {
                handleResult(value);
            }

            public void handleResult(Boolean result) {
            }

            @Override
            public void onError(Throwable t) {
                states.postValue(9);
                postError(t);
            }

            @Override
            public void onComplete() {
                // Recording begins only after initialization completes without error; an empty or
                // null text is replaced with "hello".
                SpeechEvaluator.getInstance().startRecord(localPath, TextUtils.isEmpty(text) ? "hello" : text);
            }
        });
    }

    public void stopRecord() {
        SpeechEvaluator.getInstance().stopRecording();
    }

    public void playAudio(String srcPath) {
        String path = srcPath;
        // An empty or null srcPath falls back to the evaluator's most recent wav file.
        if (TextUtils.isEmpty(srcPath)) {
            path = SpeechEvaluator.getInstance().getWavPath();
        }

        states.postValue(7);

        // Each call discards the previous player and builds a new one, so starting playback again
        // cuts off any audio still playing.
        releasePlayer();
        try {
            player = new MediaPlayer();
            player.setOnCompletionListener(mediaPlayer -> states.postValue(8));
            // Returning true marks the error as handled, so MediaPlayer does not also invoke the
            // completion listener; either way state 8 is posted once.
            player.setOnErrorListener((mediaPlayer, i, i1) -> {
                states.postValue(8);
                return true;
            });
            player.setOnPreparedListener(mediaPlayer -> mediaPlayer.start());
            player.setDataSource(path);
            player.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            states.postValue(8);
        }
    }

    public void releasePlayer() {
        try {
            if (player.isPlaying()) {
                player.stop();
            }
            player.release();
            player = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void cancelRecord() {
        // The listener is cleared first so no engine callback can post states after this method's
        // final state 0.
        SpeechEvaluator.getInstance().setResultListener(null);
        SpeechEvaluator.getInstance().stopRecording();
        try {
            SpeechEvaluator.getInstance().release();
        } catch (Exception e) {

        }
        states.postValue(0);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        releasePlayer();
        // Only a model that recorded stops the shared engine: a report screen's model never
        // records, and the engine may be recording for the screen that replaced it.
        if (recordStarted) {
            cancelRecord();
        }
    }

    private Observable<Boolean> initEngine(Context context) {
        // An exception thrown by initEngine inside create reaches the observer's onError;
        // subscribeOn moves the blocking initialization off the calling thread.
        return Observable.<Boolean>create(emitter -> {
            SpeechEvaluator.getInstance().initEngine(true);
            emitter.onNext(true);
            emitter.onComplete();
        }).subscribeOn(Schedulers.newThread());
    }
}
