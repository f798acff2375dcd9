// Stand-in for the SingSound speech evaluation SDK's com.xs.record.StreamAudioPlayer (no registry
// serves the SDK). It plays no sound: a playback lasts as long as the recording would (16 kHz
// 16-bit mono, after the WAV header) and then tells its listener it completed, from a background
// thread. stop() ends the current playback without telling the listener.
package com.xs.record;

import java.io.File;

public class StreamAudioPlayer {

    private static final StreamAudioPlayer INSTANCE = new StreamAudioPlayer();
    private static final int BYTES_PER_MS = 32;
    private static final int WAV_HEADER_BYTES = 44;

    private Thread playThread;

    public interface AudioPlayListener {

        void onAudioPlayCompeleted();
    }

    public static StreamAudioPlayer getInstance() {
        return INSTANCE;
    }

    private StreamAudioPlayer() {
    }

    public synchronized void play(String path, final AudioPlayListener listener) {
        stop();
        File file = new File(path);
        long dataBytes = file.length();
        if (path.endsWith(".wav")) {
            dataBytes = Math.max(0, dataBytes - WAV_HEADER_BYTES);
        }
        final long durationMs = dataBytes / BYTES_PER_MS;
        playThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(durationMs);
                } catch (InterruptedException e) {
                    return;
                }
                if (listener != null) {
                    listener.onAudioPlayCompeleted();
                }
            }
        }, "StreamAudioPlayer");
        playThread.setDaemon(true);
        playThread.start();
    }

    public synchronized void stop() {
        if (playThread != null) {
            playThread.interrupt();
            playThread = null;
        }
    }
}
