package unnamed;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import java.io.File;
import java.io.IOException;

/**
 * Records one voice clip at a time from the microphone into an AAC file in the app's cache.
 * stop() (or reaching the time limit) ends the clip and hands its path and length in seconds to
 * the listener on the main thread; cancel() drops it without telling anyone.
 */
public class AudioRecorder {

    public interface OnRecordListener {
        void onRecorded(String path, int durationSeconds);
    }

    private static final String TAG = "AudioRecorder";
    private static AudioRecorder instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable limitReached = this::stop;
    private MediaRecorder recorder;
    private File file;
    private long startTime;
    private OnRecordListener listener;

    public static synchronized AudioRecorder getInstance() {
        if (instance == null) {
            instance = new AudioRecorder();
        }
        return instance;
    }

    /**
     * Starts a new clip, dropping one still being recorded. It stops by itself after maxSeconds.
     */
    public void start(Context context, int maxSeconds, OnRecordListener listener) {
        cancel();
        File dir = new File(context.getCacheDir(), "voice");
        dir.mkdirs();
        file = new File(dir, "comment-" + System.currentTimeMillis() + ".aac");
        try {
            // the recorder writes into this file; it exists even before the first bytes arrive
            file.createNewFile();
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setAudioSamplingRate(16000);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "cannot record", e);
            release();
            file.delete();
            file = null;
            UiUtils.showToast("录音失败，请检查麦克风权限");
            return;
        }
        this.listener = listener;
        startTime = SystemClock.elapsedRealtime();
        handler.postDelayed(limitReached, maxSeconds * 1000L);
    }

    /**
     * Ends the clip and reports it; nothing happens when nothing is being recorded.
     */
    public void stop() {
        if (recorder == null) {
            return;
        }
        handler.removeCallbacks(limitReached);
        // at least one second, so a short tap still gives a clip to send
        int seconds = (int) Math.max(1, Math.round((SystemClock.elapsedRealtime() - startTime) / 1000.0));
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stop right after start: no data was written
            Log.w(TAG, "stop failed", e);
        }
        release();
        OnRecordListener done = listener;
        String path = file.getAbsolutePath();
        listener = null;
        file = null;
        if (done != null) {
            done.onRecorded(path, seconds);
        }
    }

    /**
     * Drops the clip being recorded and its file.
     */
    public void cancel() {
        handler.removeCallbacks(limitReached);
        listener = null;
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                // nothing recorded yet
            }
            release();
        }
        if (file != null) {
            file.delete();
            file = null;
        }
    }

    private void release() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }
}
