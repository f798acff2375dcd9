/*
 * While playing, takes at most one frame from a shared queue every 40 ms on the UI thread. Each
 * redraw shows that frame fitted, rotated and centred over a plain background, then the name and
 * optional time at the bottom left. startPlay and stopPlay start and end the polling loop.
 * Attaching to a window restarts the loop and detaching stops it, without changing the playing
 * flag. The caller sets the queue, and this view only reads from it.
 */
package com.vallenix.android.module.video.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.vallenix.android.module.video.data.RotationBitmap;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * Plays a speaker's video by drawing the frames the engine puts into its queue (about 25 per
 * second), with the speaker's name and, for a student on the mic, the time left. A closed video
 * shows a dark box with the name. The small view is the teacher's picture-in-picture.
 */
public class VideoView extends View {

    /**
     * 40 ms between polls, i.e. up to 25 frames a second.
     */
    private static final long FRAME_INTERVAL = 40;

    private LinkedBlockingQueue<RotationBitmap> dataQueue;
    private RotationBitmap frame;
    private boolean playing = false;
    private boolean videoOpened = false;
    private boolean smallView = false;
    private String name;
    private boolean micTimeShown = false;
    private int micTime;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix matrix = new Matrix();

    private final Runnable frameTask = new Runnable() {
        @Override
        public void run() {
            if (!playing) {
                return;
            }
            LinkedBlockingQueue<RotationBitmap> queue = dataQueue;
            // When the queue is empty the last frame stays on screen; the task reposts itself
            // either way until playing turns false.
            RotationBitmap next = queue != null ? queue.poll() : null;
            if (next != null) {
                frame = next;
                invalidate();
            }
            postDelayed(this, FRAME_INTERVAL);
        }
    };

    public VideoView(Context context) {
        super(context);
        init();
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setDataQueue(LinkedBlockingQueue<RotationBitmap> dataQueue) {
        this.dataQueue = dataQueue;
    }

    public void startPlay() {
        // Guards against posting a second copy of the loop.
        if (playing) {
            return;
        }
        playing = true;
        post(frameTask);
    }

    public void stopPlay() {
        playing = false;
        removeCallbacks(frameTask);
        // Dropping the frame makes the next draw show only the background and the text.
        frame = null;
        invalidate();
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setVideoOpened(boolean videoOpened) {
        this.videoOpened = videoOpened;
        invalidate();
    }

    public void setName(String name) {
        this.name = name;
        invalidate();
    }

    public void setAsSmallView() {
        smallView = true;
        textPaint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
    }

    /**
     * Shows or hides the speaker's remaining time (seconds) under the name.
     */
    public void setMicTime(boolean shown, int seconds) {
        micTimeShown = shown;
        micTime = seconds;
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (playing) {
            // Detaching removed the pending task; removing it again first keeps only one copy
            // running.
            removeCallbacks(frameTask);
            post(frameTask);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(frameTask);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        canvas.drawColor(smallView ? Color.DKGRAY : Color.BLACK);
        if (videoOpened && frame != null && frame.getBitmap() != null && !frame.getBitmap().isRecycled()) {
            int bw = frame.getBitmap().getWidth();
            int bh = frame.getBitmap().getHeight();
            // A frame turned 90 or 270 degrees swaps width and height for the fit. E.g. a 640x480
            // frame turned 90 degrees in a 300x400 view gives a source of 480x640 and scale
            // min(0.625, 0.625) = 0.625, so it is drawn at 300x400.
            boolean turned = frame.getRotation() % 180 != 0;
            float srcW = turned ? bh : bw;
            float srcH = turned ? bw : bh;
            float scale = Math.min(w / srcW, h / srcH);
            matrix.reset();
            // Moves the bitmap's centre to the origin so the rotation and scale pivot on it, then
            // moves it to the view's centre.
            matrix.postTranslate(-bw / 2f, -bh / 2f);
            matrix.postRotate(frame.getRotation());
            matrix.postScale(scale, scale);
            matrix.postTranslate(w / 2f, h / 2f);
            canvas.drawBitmap(frame.getBitmap(), matrix, null);
        }
        // The baseline sits half a text height above the bottom. The time takes that line, and the
        // name moves up by 1.2 text heights.
        float y = h - textPaint.getTextSize() / 2;
        if (micTimeShown) {
            canvas.drawText(VideoMicTimeView.formatTime(micTime), textPaint.getTextSize() / 2, y, textPaint);
            y -= textPaint.getTextSize() * 1.2f;
        }
        if (name != null) {
            canvas.drawText(name, textPaint.getTextSize() / 2, y, textPaint);
        }
    }
}
