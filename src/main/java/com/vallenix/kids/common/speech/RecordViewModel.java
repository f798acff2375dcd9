/*
 * Runs one speech evaluation through the shared SpeechEvaluator singleton and reports its progress
 * as integer status codes, with the parsed result in a second LiveData. startRecording installs an
 * engine listener, initializes the engine on an io thread, and starts evaluation once that
 * completes. The engine callbacks then move the status through 1, 2, 5 with the result, and 3 then
 * 4, or to 9 on error. playAudio reports 7 while playing and 8 when playback ends. cancelRecording
 * and onCleared detach the listener from the singleton.
 */
package com.vallenix.kids.common.speech;

import android.arch.lifecycle.MutableLiveData;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import android.arch.lifecycle.LiveData;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.blankj.utilcode.util.ObjectUtils;
import com.vallenix.kids.common.BaseViewModel;
import com.xs.BaseSingEngine;

import org.json.JSONObject;

import unnamed.ApiObserver;
import unnamed.AudioPlayer;
import unnamed.AudioPlayerListener;
import unnamed.JsonUtils;
import unnamed.SpeechEvaluator;

public class RecordViewModel extends BaseViewModel {
    /**
     * Codes and where they are set: 0 reset or cancel, 1 engine preparing, 2 engine began, 5
     * result ready, 3 then 4 successful end, 9 error, 7 playback started, 8 playback ended.
     */
    private MutableLiveData<Integer> statusLiveData;
    private MutableLiveData<SpeechResult> resultLiveData;
    private AudioPlayer player;


    public RecordViewModel() {
        statusLiveData = new MutableLiveData<>();
        resultLiveData = new MutableLiveData<>();
        player = new AudioPlayer();
    }

    public void resetStatus() {
        // setValue must be called on the main thread, so resetStatus is a main-thread call.
        statusLiveData.setValue(0);
        resultLiveData.setValue(null);
    }

    public LiveData<Integer> getStatusLiveData() {
        return statusLiveData;
    }

    public LiveData<SpeechResult> getResultLiveData() {
        return resultLiveData;
    }


    public void startRecording(String refText, String coreType) {
        // The singleton holds one listener, so each call replaces whatever listener an earlier
        // call installed.
        SpeechEvaluator.getInstance().setResultListener(new BaseSingEngine.ResultListener() {
            @Override
            public void onReady() {
            }

            @Override
            public void onBegin() {
                // postValue may be called from any thread, so these engine callbacks do not depend
                // on the thread they arrive on.
                statusLiveData.postValue(2);
            }

            @Override
            public void onResult(JSONObject result) {
                SpeechResult speechResult = JsonUtils.fromJson(result.toString(), SpeechResult.class);
                // The local wav path is attached here so the result can be played back later from
                // the recorded file.
                speechResult.setAudioLocalPath(SpeechEvaluator.getInstance().getWavPath());
                statusLiveData.postValue(5);
                resultLiveData.postValue(speechResult);
            }

            @Override
            public void onEnd(int errno, String errMsg) {
                if (errno == 0) {
                    // Two postValue calls in a row can collapse so that observers see only the
                    // last value; two setValue calls on the main thread deliver 3 and then 4 to
                    // active observers.
                    new Handler(Looper.getMainLooper()).post(() -> {
                        statusLiveData.setValue(3);
                        statusLiveData.setValue(4);
                    });
                } else {
                    statusLiveData.postValue(9);
                    postError(new Throwable(errMsg));
                }
            }

            @Override
            public void onRecordingBuffer(byte[] data, int size) {
            }

            @Override
            public void onRecordStop() {
            }

            @Override
            public void onUpdateVolume(int vol) {
            }

            @Override
            public void onBackVadTimeOut() {

            }

            @Override
            public void onFrontVadTimeOut() {

            }

            @Override
            public void onRecordLengthOut() {

            }

            @Override
            public void onPlayCompeleted() {
                statusLiveData.postValue(8);
            }
        });

        // Only onComplete starts the evaluation; the emitted true is not used.
        prepareEngine().subscribe(new ApiObserver<Boolean>() {
            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                // Status 1 is posted on subscription, before initEngine has finished on the io
                // thread.
                statusLiveData.postValue(1);
            }

            @Override
            public void onComplete() {
                // 开始录音
                SpeechEvaluator.getInstance().evaluate(refText, ObjectUtils.isNotEmpty(coreType) ? coreType : "hello");
            }
        });
    }


    public void stopRecording() {
        SpeechEvaluator.getInstance().stopRecording();
    }


    public void playAudio(String audioPath) {
        if (TextUtils.isEmpty(audioPath)) {
            // An empty or null path falls back to the engine's last recording.
            audioPath = SpeechEvaluator.getInstance().getWavPath();
        }
        statusLiveData.postValue(7);
        // The player keeps one listener, so each play call replaces the previous one.
        player.setListener(new AudioPlayerListener() {
            @Override
            public void onComplete() {
                statusLiveData.postValue(8);
            }

            @Override
            public void onProgress(int progress, int max) {
            }

            @Override
            public void onStopped() {
                // Stopping playback reports the same code 8 as finishing it.
                statusLiveData.postValue(8);
            }
        });
        player.play(audioPath);
    }

    public void cancelRecording() {
        // The listener is detached first, so this model stops receiving the engine's callbacks
        // before the stop and release that follow.
        SpeechEvaluator.getInstance().setResultListener(null);
        SpeechEvaluator.getInstance().stopRecording();
        try {
            // Any failure from release is swallowed, so the status still returns to 0.
            SpeechEvaluator.getInstance().release();
        } catch (Exception ignore) {
        }
        statusLiveData.postValue(0);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        SpeechEvaluator.getInstance().setResultListener(null);
    }

    private Observable<Boolean> prepareEngine() {
        // subscribeOn moves initEngine onto an io thread; it emits true once and completes, or
        // errors if initEngine throws.
        return Observable.<Boolean>create(emitter -> {
            SpeechEvaluator.getInstance().initEngine(true);
            emitter.onNext(true);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io());
    }
}
