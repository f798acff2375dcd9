/*
 * Draws a bitmap through one shared Matrix beneath a darkened mask with a square, bordered hole,
 * and lets the user pan with one finger and pinch to zoom. A resize or a new bitmap makes
 * fitToFrame rebuild the matrix so the picture just covers the square. Every drag or pinch then
 * changes that matrix, and keepFrameCovered shifts it back so no gap opens inside the frame.
 * onDraw and clip() both draw through the same matrix, so the clip matches what the user sees
 * inside the frame.
 */
package com.vallenix.android.module.account.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.FrameLayout;

/**
 * Shows a picture under a square frame; the user drags and pinches the picture, which always
 * covers the frame, and clip() answers the part inside the frame.
 */
public class ClipImageLayout extends FrameLayout {
    /**
     * Space in dp between the frame and the shorter view edge on each side; it is converted to
     * pixels with the display density.
     */
    private static final int FRAME_MARGIN_DP = 20;
    /**
     * Zoom limit relative to minScale: the picture can grow to four times its cover-fitting scale.
     */
    private static final float MAX_ZOOM = 4f;

    /**
     * Maps bitmap pixels to view coordinates; it only ever holds a uniform scale plus a
     * translation, since every change is postScale with equal factors or postTranslate.
     */
    private final Matrix matrix = new Matrix();
    private final RectF frame = new RectF();
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    private final Paint maskPaint = new Paint();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ScaleGestureDetector scaleDetector;
    private Bitmap bitmap;
    /**
     * Scale set by the latest fitToFrame, and the floor for pinching, so the picture never shrinks
     * below covering the frame.
     */
    private float minScale = 1f;
    private float lastX;
    private float lastY;
    /**
     * Id of the pointer that drives panning; -1 while no finger is down.
     */
    private int dragPointerId = -1;

    public ClipImageLayout(Context context) {
        this(context, null);
    }

    public ClipImageLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClipImageLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        maskPaint.setColor(0x99000000);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = currentScale();
                float factor = detector.getScaleFactor();
                // Clamps the factor so the resulting scale stays between minScale and minScale *
                // MAX_ZOOM. Example: with minScale 0.5, current scale 1.9 and factor 1.2 the scale
                // would become 2.28, but the upper bound 0.5 * 4 / 1.9 ≈ 1.053 caps it at 2.0.
                factor = Math.max(minScale / scale, Math.min(factor, minScale * MAX_ZOOM / scale));
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                // Zooming about the focus point can pull an edge inside the frame, so the picture
                // is pushed back over it.
                keepFrameCovered();
                return true;
            }
        });
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // Refits for the new picture; before the first layout the frame is empty, so the matrix is
        // only reset.
        fitToFrame();
    }

    /**
     * The part of the picture inside the frame, at the size the frame has on screen; null without
     * a picture.
     */
    public Bitmap clip() {
        // The frame is empty until onSizeChanged has run.
        if (bitmap == null || frame.isEmpty()) {
            return null;
        }
        // The output is sized to the frame in screen pixels, not to the picture's resolution, so a
        // large source comes out downsampled.
        Bitmap clip = Bitmap.createBitmap(Math.round(frame.width()), Math.round(frame.height()),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(clip);
        // White shows wherever the picture is transparent.
        canvas.drawColor(Color.WHITE);
        // Shifting by the frame's corner puts the frame's top-left at the output's origin, so
        // drawing with the same matrix as onDraw reproduces exactly the framed part.
        canvas.translate(-frame.left, -frame.top);
        canvas.drawBitmap(bitmap, matrix, bitmapPaint);
        return clip;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float margin = FRAME_MARGIN_DP * getResources().getDisplayMetrics().density;
        // Side is the shorter view edge less both margins, clamped at 0. Example: 1080x1920 at
        // density 3 gives a margin of 60 and a side of 960, so the frame is left 60, top 480,
        // right 1020, bottom 1440.
        float side = Math.max(0, Math.min(w, h) - 2 * margin);
        frame.set((w - side) / 2, (h - side) / 2, (w + side) / 2, (h + side) / 2);
        // A resize discards any pan or zoom and refits.
        fitToFrame();
    }

    /**
     * The smallest scale at which the picture covers the frame, centred on it.
     */
    private void fitToFrame() {
        matrix.reset();
        if (bitmap != null && !frame.isEmpty()) {
            // Takes the larger ratio so both sides cover the frame. Example: a 960 frame and a
            // 2000x1000 bitmap give ratios 0.48 and 0.96, so minScale is 0.96 and the picture
            // becomes 1920x960, overflowing sideways.
            minScale = Math.max(frame.width() / bitmap.getWidth(), frame.height() / bitmap.getHeight());
            matrix.postScale(minScale, minScale);
            // Centres the scaled picture on the frame; being applied after the scale, the offset
            // is in view coordinates.
            matrix.postTranslate(frame.centerX() - bitmap.getWidth() * minScale / 2,
                    frame.centerY() - bitmap.getHeight() * minScale / 2);
        }
        invalidate();
    }

    private float currentScale() {
        float[] values = new float[9];
        matrix.getValues(values);
        // MSCALE_X alone gives the scale because the matrix never holds rotation or unequal
        // scaling.
        return values[Matrix.MSCALE_X];
    }

    private void keepFrameCovered() {
        // Maps the bitmap bounds through the matrix to get the picture's on-screen rectangle.
        RectF image = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(image);
        float dx = 0;
        float dy = 0;
        // If an edge has moved inside the frame, the picture is shifted back by the gap. The scale
        // never drops below minScale, so the picture is at least as large as the frame, and fixing
        // one side cannot open the opposite one.
        if (image.left > frame.left) {
            dx = frame.left - image.left;
        } else if (image.right < frame.right) {
            dx = frame.right - image.right;
        }
        if (image.top > frame.top) {
            dy = frame.top - image.top;
        } else if (image.bottom < frame.bottom) {
            dy = frame.bottom - image.bottom;
        }
        matrix.postTranslate(dx, dy);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a picture, touches go to the default handling instead of being consumed.
        if (bitmap == null) {
            return super.onTouchEvent(event);
        }
        // The scale detector sees every event first, so its pinch state is current when the move
        // step checks isInProgress.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startDrag(event, 0);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // another finger carries on the drag
                int up = event.getActionIndex();
                // If the lifted finger was pointer 0 the drag passes to pointer 1, otherwise to
                // pointer 0; lastX and lastY are reset so the picture does not jump.
                startDrag(event, up == 0 ? 1 : 0);
                break;
            case MotionEvent.ACTION_MOVE:
                int index = event.findPointerIndex(dragPointerId);
                // Panning is skipped while a pinch is in progress, but the position below is still
                // updated, so the drag resumes from the finger's current place once the pinch
                // ends.
                if (index >= 0 && !scaleDetector.isInProgress()) {
                    matrix.postTranslate(event.getX(index) - lastX, event.getY(index) - lastY);
                    keepFrameCovered();
                }
                if (index >= 0) {
                    lastX = event.getX(index);
                    lastY = event.getY(index);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragPointerId = -1;
                break;
            default:
                break;
        }
        // Consumes every event while a picture is set, so the later moves of the gesture keep
        // arriving.
        return true;
    }

    private void startDrag(MotionEvent event, int index) {
        dragPointerId = event.getPointerId(index);
        lastX = event.getX(index);
        lastY = event.getY(index);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, matrix, bitmapPaint);
        }
        if (!frame.isEmpty()) {
            Path mask = new Path();
            // Even-odd filling of the whole view plus the frame leaves the frame as a hole, so
            // only the outside is dimmed.
            mask.setFillType(Path.FillType.EVEN_ODD);
            mask.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            mask.addRect(frame, Path.Direction.CW);
            canvas.drawPath(mask, maskPaint);
            canvas.drawRect(frame, borderPaint);
        }
    }
}
