/*
 * Draws a filled black rounded-rectangle bubble with a small triangular arrow, as the background
 * of a FrameLayout that holds popup content. The outer class exposes the corner and arrow sizes in
 * pixels. BgView keeps its own copies, reserves room for the arrow through bottom padding, and
 * paints the bubble and the arrow in onDraw from direction and the arrow tip coordinates.
 */
package com.vallenix.android.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import unnamed.UiUtils;

public class PopupMenu {
    public static final int cornerRadius = UiUtils.dpToPx(3);
    public static final int arrowHeight = UiUtils.dpToPx(5);

    static class BgView extends FrameLayout {
        private static final int arrowWidth = UiUtils.dpToPx(10);
        private static final int arrowHeight = UiUtils.dpToPx(5);
        private static final int cornerRadius = UiUtils.dpToPx(3);
        private static final int horizontalPadding = UiUtils.dpToPx(10);
        private static final int verticalPadding = horizontalPadding / 2;

        public BgView(Context context, AttributeSet attrs) {
            super(context, attrs);
            initView();
        }

        public BgView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            initView();
        }

        private void initView() {
            // FrameLayout skips onDraw by default; clearing this flag is what lets the bubble be
            // painted.
            setWillNotDraw(false);
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.FILL);
            setBackgroundColor(Color.TRANSPARENT);
            // The extra arrowHeight of bottom padding keeps children out of the strip where the
            // downward arrow is drawn; the vertical padding is half the horizontal, 5dp against
            // 10dp.
            setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding + arrowHeight);
        }

        /**
         * 1 draws the bubble with a downward arrow along its bottom edge, 2 draws it with an
         * upward arrow along its top edge; other values draw nothing.
         */
        private int direction = 1;
        private int arrowX;
        private int arrowY;
        private Paint paint;

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);

            Path path = new Path();
            if (direction == 1) {
                canvas.drawRoundRect(new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight() - arrowHeight), cornerRadius, cornerRadius, paint);

                // The tip sits at (arrowX, arrowY) and the base lies arrowHeight above it; with a
                // 10px arrowWidth and arrowX 50, the base corners are at x 45 and 55.
                path.moveTo(arrowX, arrowY);
                path.lineTo(arrowX - arrowWidth / 2, arrowY - arrowHeight);
                path.lineTo(arrowX + arrowWidth / 2, arrowY - arrowHeight);
                path.close();
                canvas.drawPath(path, paint);
            } else if (direction == 2) {
                canvas.drawRoundRect(new RectF(0, arrowHeight, getMeasuredWidth(), getMeasuredHeight()), cornerRadius, cornerRadius, paint);

                path.moveTo(arrowX, arrowY);
                path.lineTo(arrowX - arrowWidth / 2, arrowY + arrowHeight);
                path.lineTo(arrowX + arrowWidth / 2, arrowY + arrowHeight);
                path.close();
                canvas.drawPath(path, paint);
            }
        }
    }
}
