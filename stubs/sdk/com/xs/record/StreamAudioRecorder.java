// Stand-in for the SingSound speech evaluation SDK's com.xs.record.StreamAudioRecorder (no
// registry serves the SDK). There is no microphone here: a recording is silence, produced in
// 100 ms buffers on a background thread, written to the given file (as 16 kHz 16-bit mono WAV,
// or raw PCM) and handed to the data listener. When the recording is stopped or cancelled the
// listener gets a last, empty buffer marked END_STOP (101) or END_CANCEL (102), then the stop
// listener is told.
package com.xs.record;

import com.constraint.AudioTypeEnum;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.concurrent.atomic.AtomicBoolean;

public class StreamAudioRecorder {

    public static final int STATE_IDLE = 0;
    public static final int STATE_RECORDING = 100;

    private static final int END_NONE = 0;
    private static final int END_STOP = 101;
    private static final int END_CANCEL = 102;

    private static final int SAMPLE_RATE = 16000;
    private static final int BUFFER_MS = 100;
    private static final int BUFFER_BYTES = SAMPLE_RATE * 2 * BUFFER_MS / 1000;
    private static final int WAV_HEADER_BYTES = 44;

    private static final StreamAudioRecorder INSTANCE = new StreamAudioRecorder();

    private AudioTypeEnum audioType = AudioTypeEnum.WAV;
    private volatile int state = STATE_IDLE;
    private volatile int endFlag = END_NONE;
    private AtomicBoolean active = new AtomicBoolean(false);

    public interface AudioStartListener {

        void onAudioStartCompeleted();
    }

    public interface AudioStopListener {

        void onAudioStopCompeleted();
    }

    public interface AudioDataListener {

        void onAudioData(byte[] buffer, int samples, AtomicBoolean isActive, int end);

        void onError(int errorId);
    }

    public static StreamAudioRecorder getInstance() {
        return INSTANCE;
    }

    private StreamAudioRecorder() {
    }

    public void setAudioType(AudioTypeEnum audioType) {
        this.audioType = audioType;
    }

    public int getState() {
        return state;
    }

    /**
     * @return 0 when recording started, -1 when a recording is already running
     */
    public synchronized int start(final String path, final AudioStartListener startListener,
                                  final AudioStopListener stopListener, final AudioDataListener dataListener) {
        if (state == STATE_RECORDING) {
            return -1;
        }
        final boolean wav = audioType == AudioTypeEnum.WAV;
        final AtomicBoolean recording = new AtomicBoolean(true);
        active = recording;
        endFlag = END_NONE;
        state = STATE_RECORDING;

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                RandomAccessFile file = openFile(path, wav);
                if (startListener != null) {
                    startListener.onAudioStartCompeleted();
                }
                long written = 0;
                while (recording.get()) {
                    try {
                        Thread.sleep(BUFFER_MS);
                    } catch (InterruptedException e) {
                        break;
                    }
                    if (!recording.get()) {
                        break;
                    }
                    byte[] buffer = new byte[BUFFER_BYTES];
                    written += write(file, buffer);
                    if (dataListener != null) {
                        dataListener.onAudioData(buffer, buffer.length, recording, END_NONE);
                    }
                }
                closeFile(file, wav, written);

                // The state is idle before the last buffer goes out, so whoever acts on that
                // buffer already sees the recorder stopped.
                int end = endFlag == END_NONE ? END_STOP : endFlag;
                state = STATE_IDLE;
                if (dataListener != null) {
                    dataListener.onAudioData(new byte[0], 0, recording, end);
                }
                if (stopListener != null) {
                    stopListener.onAudioStopCompeleted();
                }
            }
        }, "StreamAudioRecorder");
        thread.setDaemon(true);
        thread.start();
        return 0;
    }

    public int stop() {
        finish(END_STOP);
        return 0;
    }

    public int cancel() {
        finish(END_CANCEL);
        return 0;
    }

    private synchronized void finish(int flag) {
        // The flag is set first: the recording thread reads it once it sees the recording
        // switched off.
        if (active.get()) {
            endFlag = flag;
            active.set(false);
        }
    }

    private static RandomAccessFile openFile(String path, boolean wav) {
        try {
            File file = new File(path);
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            RandomAccessFile out = new RandomAccessFile(file, "rw");
            out.setLength(0);
            if (wav) {
                out.write(new byte[WAV_HEADER_BYTES]);
            }
            return out;
        } catch (IOException e) {
            return null;
        }
    }

    private static int write(RandomAccessFile file, byte[] buffer) {
        if (file == null) {
            return 0;
        }
        try {
            file.write(buffer);
            return buffer.length;
        } catch (IOException e) {
            return 0;
        }
    }

    private static void closeFile(RandomAccessFile file, boolean wav, long dataBytes) {
        if (file == null) {
            return;
        }
        try {
            if (wav) {
                file.seek(0);
                file.write(wavHeader(dataBytes));
            }
            file.close();
        } catch (IOException ignore) {
        }
    }

    private static byte[] wavHeader(long dataBytes) {
        byte[] header = new byte[WAV_HEADER_BYTES];
        putAscii(header, 0, "RIFF");
        putInt(header, 4, (int) (36 + dataBytes));
        putAscii(header, 8, "WAVE");
        putAscii(header, 12, "fmt ");
        putInt(header, 16, 16);
        putShort(header, 20, 1);
        putShort(header, 22, 1);
        putInt(header, 24, SAMPLE_RATE);
        putInt(header, 28, SAMPLE_RATE * 2);
        putShort(header, 32, 2);
        putShort(header, 34, 16);
        putAscii(header, 36, "data");
        putInt(header, 40, (int) dataBytes);
        return header;
    }

    private static void putAscii(byte[] target, int offset, String text) {
        for (int i = 0; i < text.length(); i++) {
            target[offset + i] = (byte) text.charAt(i);
        }
    }

    private static void putInt(byte[] target, int offset, int value) {
        target[offset] = (byte) value;
        target[offset + 1] = (byte) (value >> 8);
        target[offset + 2] = (byte) (value >> 16);
        target[offset + 3] = (byte) (value >> 24);
    }

    private static void putShort(byte[] target, int offset, int value) {
        target[offset] = (byte) value;
        target[offset + 1] = (byte) (value >> 8);
    }
}
