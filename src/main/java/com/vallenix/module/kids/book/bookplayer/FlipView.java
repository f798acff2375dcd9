/*
 * Paints the layout's children as a page turning about its vertical centre line. A flip angle from
 * 0 to 360 picks one of two PageHalf helpers, which draw the children flat in a still half and
 * through a camera rotation in a turning half; at exactly 180 the children draw normally. The
 * angle comes from setFlipDegree or, when flipping is enabled, from horizontal drags.
 */
package com.vallenix.module.kids.book.bookplayer;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class FlipView extends FrameLayout {
    public interface DrawCallback {
        void drawContent(Canvas canvas);
    }

    /**
     * Holds the geometry for one direction of the turn: leftBounds is the half drawn without
     * rotation and rightBounds the half drawn through the rotated matrix, whichever side of the
     * screen each lies on.
     */
    public static class PageHalf {
        private final DrawCallback callback;
        /**
         * Divisor for the perspective terms of the camera matrix; with density 3 it is 6.
         */
        private final float scale;

        private Rect leftBounds = new Rect();
        private Rect rightBounds = new Rect();
        private Camera camera = new Camera();
        private Matrix matrix = new Matrix();

        public PageHalf(DrawCallback callback, float density) {
            this.callback = callback;
            this.scale = density * 2;
        }

        public void setLeftBounds(int left, int top, int right, int bottom) {
            leftBounds.set(left, top, right, bottom);
        }

        public void setRightBounds(int left, int top, int right, int bottom) {
            rightBounds.set(left, top, right, bottom);
        }

        /**
         * Angles run from -180 to 180, where 0 means the turning half lies flat and 90 or -90
         * means it is edge-on.
         */
        private void drawFlip(Canvas canvas, float degrees) {
            if (degrees <= -90 || degrees >= 90) {
                // The turning half is edge-on or beyond; only the still half shows, shrunk by its projected width
                double dx = Math.abs(Math.cos(Math.toRadians(degrees)) * rightBounds.width());
                canvas.save();
                // A positive angle trims the still half from its left edge and a negative one from
                // its right; at 120 degrees with a 400px turning half, dx is |cos 120°| x 400 =
                // 200, so still bounds 400..800 clip to 600..800.
                canvas.clipRect(leftBounds.left + (degrees >= 90 ? (int) dx : 0), leftBounds.top,
                        leftBounds.right - (degrees <= -90 ? (int) dx : 0), leftBounds.bottom);
                callback.drawContent(canvas);
                canvas.restore();
            } else {
                canvas.save();
                canvas.clipRect(leftBounds);
                callback.drawContent(canvas);
                canvas.restore();

                canvas.save();
                camera.save();
                camera.rotateY(degrees);
                camera.getMatrix(matrix);
                camera.restore();

                // Pivot x is midway between the two half centres, which is the view's centre line
                // for two adjacent halves.
                int x = (leftBounds.centerX() + rightBounds.centerX()) / 2;
                int y = (rightBounds.centerY() + rightBounds.centerY()) / 2;
                // Soften the camera's perspective terms by the screen density
                float[] mValues = new float[9];
                matrix.getValues(mValues);
                mValues[6] = mValues[6] / scale;
                mValues[7] = mValues[7] / scale;
                matrix.setValues(mValues);
                // Moving to the pivot before the rotation and back after it makes the turn hinge
                // on (x, y) instead of the canvas origin.
                matrix.preTranslate(-x, -y);
                matrix.postTranslate(x, y);

                canvas.concat(matrix);
                // The clip is set after concat, so it follows the rotated half rather than its
                // flat position.
                canvas.clipRect(rightBounds);
                callback.drawContent(canvas);
                canvas.restore();
            }
        }
    }

    private PageHalf frontHalf;
    private PageHalf backHalf;

    private float flipDegree = 180;
    private boolean flipEnabled = false;

    /**
     * Float.MIN_VALUE marks that no drag is in progress, so a move or up without a prior down
     * leaves the angle unchanged.
     */
    private float lastTouchX = Float.MIN_VALUE;

    public FlipView(@NonNull Context context) {
        super(context);
    }

    public FlipView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FlipView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float density = getContext().getResources().getDisplayMetrics().density;
        DrawCallback callback = new DrawCallback() {
            @Override
            public void drawContent(Canvas canvas) {
                // Calls the FrameLayout drawing directly, because going through this class's
                // dispatchDraw would recurse back into drawFlip.
                FlipView.super.dispatchDraw(canvas);
            }
        };

        // frontHalf keeps the right half still and turns the left half, and backHalf does the
        // reverse; until the first size change both are null and dispatchDraw uses the plain draw.
        frontHalf = new PageHalf(callback, density);
        frontHalf.setLeftBounds(getWidth() / 2, 0, getWidth(), getHeight());
        frontHalf.setRightBounds(0, 0, getWidth() / 2, getHeight());
        backHalf = new PageHalf(callback, density);
        backHalf.setLeftBounds(0, 0, getWidth() / 2, getHeight());
        backHalf.setRightBounds(getWidth() / 2, 0, getWidth(), getHeight());
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The clamp is written back to the field, so a drag that overshoots stops piling up past 0
        // or 360 from the next frame on.
        flipDegree = Math.max(0, Math.min(360, flipDegree));
        // Above 180 the front half gets an angle in (0, 180]; below 180 the back half gets one in
        // [-180, 0).
        if (flipDegree > 180 && frontHalf != null) {
            frontHalf.drawFlip(canvas, flipDegree - 180);
        } else if (flipDegree < 180 && backHalf != null) {
            backHalf.drawFlip(canvas, flipDegree - 180);
        } else {
            super.dispatchDraw(canvas);
        }
    }

    public void setFlipDegree(float degree) {
        this.flipDegree = degree;
        postInvalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!flipEnabled) {
            return super.onTouchEvent(event);
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                if (lastTouchX != Float.MIN_VALUE) {
                    // A drag across the full width turns the page 180 degrees; on an 800px view,
                    // moving 200px right adds 45.
                    flipDegree += 180 * (event.getX() - lastTouchX) / getWidth();
                    postInvalidate();
                }
                lastTouchX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (lastTouchX != Float.MIN_VALUE) {
                    flipDegree += 180 * (event.getX() - lastTouchX) / getWidth();
                    postInvalidate();
                }
                lastTouchX = Float.MIN_VALUE;
                break;
            default:
                break;
        }
        return true;
    }
}
