/*
 * Plays video like the platform VideoView, but in circle mode it clips its drawing to a circle
 * centered in the view, with the smaller side as its diameter. onSizeChanged builds the circle
 * path only while circle mode is on, and dispatchDraw applies it. Circle mode therefore has to be
 * set before the view is sized.
 */
package com.vallenix.kids.common.player;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.VideoView;

public class CustomVideoView extends VideoView {

    private boolean circleMode = false;
    private Path clipPath;

    public CustomVideoView(Context context) {
        super(context);
    }

    public CustomVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCircleMode(boolean enable) {
        this.circleMode = enable;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (circleMode) {
            clipPath = new Path();
            // For a 400x300 view the circle is centered at (200,150) with radius 150.
            clipPath.addCircle(w/2, h/2, Math.min(w, h)/2, Path.Direction.CW);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (circleMode && clipPath != null) {
            canvas.clipPath(clipPath);
        }
        super.dispatchDraw(canvas);
    }

}
