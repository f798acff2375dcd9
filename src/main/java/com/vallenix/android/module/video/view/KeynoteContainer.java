package com.vallenix.android.module.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Holds the keynote page and the strokes drawn over it, sized to the page's aspect ratio inside
 * the space it is given.
 */
public class KeynoteContainer extends FrameLayout {

    private int keynoteWidth;
    private int keynoteHeight;

    public KeynoteContainer(Context context) {
        super(context);
    }

    public KeynoteContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setKeynoteWH(int width, int height) {
        if (width != keynoteWidth || height != keynoteHeight) {
            keynoteWidth = width;
            keynoteHeight = height;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        int maxHeight = View.MeasureSpec.getSize(heightMeasureSpec);
        if (keynoteWidth <= 0 || keynoteHeight <= 0 || maxWidth <= 0 || maxHeight <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // Fit the page into the available box, e.g. a 4:3 page in 1080x1080 becomes 1080x810.
        int width = maxWidth;
        int height = (int) ((long) maxWidth * keynoteHeight / keynoteWidth);
        if (height > maxHeight) {
            height = maxHeight;
            width = (int) ((long) maxHeight * keynoteWidth / keynoteHeight);
        }
        super.onMeasure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
    }
}
