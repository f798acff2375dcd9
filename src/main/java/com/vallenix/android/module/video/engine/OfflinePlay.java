package com.vallenix.android.module.video.engine;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.vallenix.android.module.video.data.MediaInfo;
import com.vallenix.android.module.video.data.RoomInfo;
import com.vallenix.android.module.video.data.Ticket;

/**
 * Stand-in for the native replay engine (no media decoding here). It plays a silent clock over the
 * length given by the episode's replay meta: opening reports the media info (21), playing reports
 * playback started (22), and reaching the end reports 6. Progress is in seconds and follows the
 * playback speed.
 */
public class OfflinePlay extends BaseEngine {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private StorageCallback storageCallback;
    private long durationMs;
    private boolean opened;
    private boolean playing;
    private float speed = 1.0f;
    /**
     * Position in ms at the last play/pause/seek/speed change, and the clock at that moment.
     */
    private long baseMs;
    private long baseClock;

    private final Runnable endTask = new Runnable() {
        @Override
        public void run() {
            if (playing && currentMs() >= durationMs) {
                baseMs = durationMs;
                playing = false;
                report(6, 0, null);
            } else if (playing) {
                scheduleEnd();
            }
        }
    };

    public OfflinePlay(Context context) {
    }

    public void registerStorageCallback(StorageCallback storageCallback) {
        this.storageCallback = storageCallback;
    }

    /**
     * Returns 0 when the media was opened, a negative code otherwise.
     */
    public int openMedia(Ticket ticket) {
        if (ticket == null) {
            return -1;
        }
        Log.d(TAG, "openMedia " + ticket.getId());
        durationMs = storageCallback != null && storageCallback.getMeta() != null
                ? storageCallback.getMeta().getDuration() : 0;
        opened = true;
        baseMs = 0;
        // The recorded room's info comes first, as when entering a live room.
        report(10, 0, new RoomInfo(ticket.getId(), 0, System.currentTimeMillis(), true));
        report(21, 0, new MediaInfo(durationMs));
        return 0;
    }

    public void closeMedia() {
        pause();
        opened = false;
    }

    public void play() {
        if (!opened || playing) {
            return;
        }
        if (baseMs >= durationMs) {
            baseMs = 0;
        }
        playing = true;
        baseClock = SystemClock.elapsedRealtime();
        report(22, 0, null);
        scheduleEnd();
    }

    public void pause() {
        if (!playing) {
            return;
        }
        baseMs = currentMs();
        playing = false;
        handler.removeCallbacks(endTask);
    }

    public void seek(int seconds) {
        baseMs = Math.max(0, Math.min(durationMs, seconds * 1000L));
        baseClock = SystemClock.elapsedRealtime();
        if (playing) {
            scheduleEnd();
        }
    }

    public void setSpeed(float speed) {
        baseMs = currentMs();
        baseClock = SystemClock.elapsedRealtime();
        this.speed = speed;
        if (playing) {
            scheduleEnd();
        }
    }

    /**
     * Position in whole seconds, or -1 when no media is open.
     */
    public int getPlayProgress() {
        return opened ? (int) (currentMs() / 1000) : -1;
    }

    @Override
    public void dispose() {
        handler.removeCallbacks(endTask);
        playing = false;
        opened = false;
        super.dispose();
    }

    private long currentMs() {
        if (!playing) {
            return baseMs;
        }
        long ms = baseMs + (long) ((SystemClock.elapsedRealtime() - baseClock) * speed);
        return Math.min(ms, durationMs);
    }

    private void scheduleEnd() {
        handler.removeCallbacks(endTask);
        long left = (long) ((durationMs - currentMs()) / speed);
        handler.postDelayed(endTask, Math.max(0, left));
    }
}
