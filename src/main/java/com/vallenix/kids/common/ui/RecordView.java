/*
 * Draws a centered icon, optionally with rings that grow out of it and shrink back, and a progress
 * arc that sweeps once around it over a set duration. onDraw drives both animations: while
 * rippling or arcVisible is set, each frame schedules the next invalidate, every 100 ms for
 * ripples and every 30 ms for the arc. Clearing the flag ends the loop. startRecord and stopRecord
 * pair the arc with a delayed runnable that calls the caller back whether or not the view is
 * drawn, and showProcessing and hideProcessing toggle the ripples. onMeasure sizes the icon and
 * builds the ripple arrays, so it must run before the first draw.
 */
package com.vallenix.kids.common.ui;

import unnamed.R;



import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;


public class RecordView extends View {
    private boolean rippling = false;
    private int rippleFrameDelay = 100;
    private int rippleIconWidth;
    private int rippleColor;
    private int rippleCount;
    private int rippleSpacing;
    private int rippleMaxWidth;

    private boolean arcVisible = false;
    private int arcFrameDelay = 30;
    private int arcColor;
    private int arcWidth;
    private int arcMargin;
    private long arcDuration;
    private RectF arcRect;

    private int viewWidth;
    private int viewHeight;
    /**
     * Gap in pixels between the icon edge and the view edge; a ring's stroke width never grows
     * past it.
     */
    private int rippleMaxOffset;
    /**
     * One entry per ring, in pixels beyond the icon edge; a negative value means that ring has not
     * started yet and is skipped.
     */
    private int[] rippleOffsets;
    /**
     * True once a ring has reached rippleMaxOffset and is shrinking back.
     */
    private boolean[] rippleReversed;
    private Paint ripplePaint;
    private Bitmap iconBitmap;
    private Paint arcPaint;
    /**
     * Wall-clock start of the current arc in ms; the sweep angle is computed from it.
     */
    private long startTime;
    private Runnable finishCallback;
    private Runnable recordCallback;

    public RecordView(Context context) {
        this(context, null);
    }

    public RecordView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecordView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        arcRect = new RectF();
        // The 4000 ms default also serves as the length for startRecord until showArc is given
        // another duration.
        arcDuration = 4000;
        loadAttributes(context, attrs);
        initPaints();
    }

    private void loadAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RecordView);
        Drawable iconDrawable = ta.getDrawable(R.styleable.RecordView_rippleCenterIcon);
        // Defaults given to getDimensionPixelSize are raw pixels, not dp.
        rippleIconWidth = ta.getDimensionPixelSize(R.styleable.RecordView_rippleIconWidth, 90);
        rippleColor = ta.getColor(R.styleable.RecordView_rippleColor, ContextCompat.getColor(context, R.color.colorPrimary));
        rippleCount = ta.getInt(R.styleable.RecordView_rippleCount, 2);
        rippleSpacing = ta.getDimensionPixelSize(R.styleable.RecordView_rippleSpacing, 15);
        rippleMaxWidth = ta.getDimensionPixelSize(R.styleable.RecordView_rippleMaxWidth, 45);
        arcColor = ta.getColor(R.styleable.RecordView_arcColor, ContextCompat.getColor(context, R.color.colorPrimary));
        arcWidth = ta.getDimensionPixelSize(R.styleable.RecordView_arcWidth, 5);
        arcMargin = ta.getDimensionPixelSize(R.styleable.RecordView_arcMargin, 5);
        ta.recycle();
        // load icon bitmap
        iconBitmap = ((BitmapDrawable) iconDrawable).getBitmap();
    }

    private void initPaints() {
        ripplePaint = new Paint();
        ripplePaint.setAntiAlias(true);
        ripplePaint.setStyle(Paint.Style.STROKE);
        ripplePaint.setColor(rippleColor);
        // Alpha 85 out of 255 makes the rings translucent.
        ripplePaint.setAlpha(85);
        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setColor(arcColor);
        arcPaint.setStrokeWidth(arcWidth);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Scales the icon to a rippleIconWidth square once; after that the widths match and it is
        // not scaled again.
        if (iconBitmap.getWidth() != rippleIconWidth) {
            iconBitmap = Bitmap.createScaledBitmap(iconBitmap, rippleIconWidth, rippleIconWidth, true);
        }
        // Example: a 90 px icon with rippleMaxWidth 45 suggests 180 px; resolveSize then applies
        // the parent's EXACTLY or AT_MOST limit.
        int suggestWidth = iconBitmap.getWidth() + 2 * rippleMaxWidth;
        viewWidth = resolveSize(suggestWidth, widthMeasureSpec);
        // Height uses the same suggested size, so the view is square unless the parent forces
        // otherwise.
        viewHeight = resolveSize(suggestWidth, heightMeasureSpec);

        setMeasuredDimension(viewWidth, viewHeight);

        // Example: a 180 px view with a 90 px icon gives (180 - 90) / 2 = 45.
        rippleMaxOffset = (viewWidth - iconBitmap.getWidth()) / 2;
        // The arrays are rebuilt on every measure pass, which restarts the ring animation.
        initRipples();
    }

    private void initRipples() {
        rippleOffsets = new int[rippleCount];
        rippleReversed = new boolean[rippleCount];
        resetRipples();
    }

    private void resetRipples() {
        for (int i = 0; i < rippleOffsets.length; i++) {
            // Staggers the rings. With spacing 15, ring 1 starts at -15, becomes -5 and then 5, so
            // it first shows on the third frame.
            rippleOffsets[i] = -rippleSpacing * i;
        }
        for (int i = 0; i < rippleReversed.length; i++) {
            rippleReversed[i] = false;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawIcon(canvas);
        if (rippling) {
            drawRipples(canvas);
            postInvalidateDelayed(rippleFrameDelay);
        }
        if (arcVisible) {
            drawArc(canvas);
            postInvalidateDelayed(arcFrameDelay);
        }
    }

    private void drawIcon(Canvas canvas) {
        int dlx = (viewWidth - iconBitmap.getWidth()) / 2;
        int dty = (viewHeight - iconBitmap.getHeight()) / 2;
        canvas.drawBitmap(iconBitmap, dlx, dty, null);
    }

    private void drawRipples(Canvas canvas) {
        for (int offset : rippleOffsets) {
            if (offset < 0) {
                continue;
            }
            // The stroke is centered on the circle, so a radius of icon/2 + offset/2 puts its
            // inner edge on the icon. Example: icon 90 and offset 30 give radius 60 and a band
            // from 45 to 75.
            ripplePaint.setStrokeWidth(offset);
            //noinspection IntegerDivisionInFloatingPointContext
            canvas.drawCircle(viewWidth / 2, viewHeight / 2, iconBitmap.getWidth() / 2 + offset / 2, ripplePaint);
        }
        // Each frame a ring grows by 10 up to rippleMaxOffset, then shrinks by 10 to 0 and holds
        // there. Example with a max of 45: 0, 10, 20, 30, 40, clamped to 45, 35, 25, 15, 5,
        // clamped to 0.
        for (int i = 0; i < rippleOffsets.length; i++) {
            if (!rippleReversed[i]) {
                rippleOffsets[i] += 10;
                if (rippleOffsets[i] > rippleMaxOffset) {
                    rippleOffsets[i] = rippleMaxOffset;
                    rippleReversed[i] = true;
                }
            } else {
                rippleOffsets[i] -= 10;
                if (rippleOffsets[i] < 0) {
                    rippleOffsets[i] = 0;
                    // The last ring started latest, so it finishes last; only when it reaches 0
                    // are all rings restarted from their staggered offsets.
                    if (i == rippleOffsets.length - 1) { // last ripple
                        resetRipples();
                    }
                }
            }
        }
    }

    private void drawArc(Canvas canvas) {
        // Insets the arc by arcMargin inside the icon's bounds. Example: a 90 px icon with margin
        // 5 gives an 80x80 square.
        int left = (viewWidth - iconBitmap.getWidth()) / 2 + arcMargin;
        int right = left + iconBitmap.getWidth() - 2 * arcMargin;
        int top = (viewHeight - iconBitmap.getHeight()) / 2 + arcMargin;
        int bottom = top + iconBitmap.getHeight() - 2 * arcMargin;

        // Elapsed share of a full turn: 2000 ms of 4000 gives 180. The value keeps growing after
        // 360; the callback runs once, on the first frame that reaches it.
        int angle = (int) (360 * (System.currentTimeMillis() - startTime) / arcDuration);

        arcRect.set(left, top, right, bottom);
        // Canvas angles run clockwise from 3 o'clock, so a start of 90 begins the sweep at the
        // bottom of the circle.
        canvas.drawArc(arcRect, 90, angle, false, arcPaint);
        if (angle >= 360 && finishCallback != null) {
            // The field is cleared before running, so the callback cannot fire twice and any
            // callback it sets through showArc is kept.
            Runnable callback = finishCallback;
            finishCallback = null;
            callback.run();
        }
    }

    /**
     * start ripples
     */
    public void startRipples() {
        rippling = true;
        postInvalidate();
    }

    /**
     * stop ripples
     */
    public void stopRipples() {
        rippling = false;
        // Rebuilding the arrays puts the rings back at their staggered start for the next
        // startRipples.
        initRipples();
        postInvalidate();
    }

    /**
     * show arc
     *
     * @param duration       毫秒
     * @param finishCallback 执行完成回调
     */
    public void showArc(long duration, Runnable finishCallback) {
        this.finishCallback = finishCallback;
        // A zero or negative duration falls back to 4000 ms.
        arcDuration = duration > 0 ? duration : 4 * 1000;
        // Progress is taken from the clock rather than counted in frames, so late frames do not
        // slow the sweep.
        startTime = System.currentTimeMillis();
        arcVisible = true;
        postInvalidate();
    }

    /**
     * hide arc
     */
    public void hideArc() {
        arcVisible = false;
        // Dropping the callback means a hidden arc never reports completion.
        finishCallback = null;
        postInvalidate();
    }

    /**
     * Clears recordCallback before stopRecord and then runs the saved callback, so it runs once
     * and only after the arc is hidden.
     */
    private final Runnable recordTimeUp = new Runnable() {
        @Override
        public void run() {
            Runnable callback = recordCallback;
            recordCallback = null;
            stopRecord();
            if (callback != null) {
                callback.run();
            }
        }
    };

    /**
     * Shows the recording arc for one recording of the default length and runs onTimeUp once when
     * it is over. The recording itself goes to recordPath through the speech engine; the view only
     * times it, so the callback also comes when nothing draws the view.
     */
    public void startRecord(String recordPath, Runnable onTimeUp) {
        // Cancels a pending time-up from an earlier start, so a restart cannot fire the old timer.
        removeCallbacks(recordTimeUp);
        recordCallback = onTimeUp;
        // Uses the current arcDuration for both the arc and the timer, so they end together.
        showArc(arcDuration, null);
        postDelayed(recordTimeUp, arcDuration);
    }

    /**
     * Hides the arc; a pending time-up callback is dropped.
     */
    public void stopRecord() {
        removeCallbacks(recordTimeUp);
        hideArc();
    }

    /**
     * Ripples around the icon while the recording is scored or played back.
     */
    public void showProcessing() {
        startRipples();
    }

    /**
     * Stops the rings and resets them to their staggered start.
     */
    public void hideProcessing() {
        stopRipples();
    }
}
