/*
 * Fills a rounded rectangle over the whole bounds. When borderWidth is positive, it then strokes a
 * rectangle inset by half that width. Each setter changes one paint and calls invalidateSelf, so
 * the host redraws with the new value.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * A filled rounded rectangle with an optional border drawn inside its bounds.
 */
public class RoundCornerDrawable extends Drawable {

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused by each draw, which first resets it to the bounds, so the border inset never adds up
     * from one draw to the next.
     */
    private final RectF rect = new RectF();
    private final float radius;
    private float borderWidth;

    public RoundCornerDrawable(int backgroundColor, int borderColor, float borderWidth, float radius) {
        this.radius = radius;
        this.borderWidth = borderWidth;
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(backgroundColor);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(borderColor);
        borderPaint.setStrokeWidth(borderWidth);
    }

    public void setBackgroundColor(int color) {
        fillPaint.setColor(color);
        invalidateSelf();
    }

    public void setBorderColor(int color) {
        borderPaint.setColor(color);
        invalidateSelf();
    }

    public void setBorderWidth(float width) {
        borderWidth = width;
        borderPaint.setStrokeWidth(width);
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        rect.set(bounds);
        canvas.drawRoundRect(rect, radius, radius, fillPaint);
        if (borderWidth > 0) {
            // The stroke is centered on its path, so inset by half of it to stay inside.
            float half = borderWidth / 2f;
            rect.inset(half, half);
            // Example: radius 8 and border 4 inset the rect by 2 and stroke it with radius 6, so
            // the stroke's outer edge follows the fill's corner; a border wider than twice the
            // radius gives radius 0.
            float r = Math.max(0, radius - half);
            canvas.drawRoundRect(rect, r, r, borderPaint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        // A later setBackgroundColor or setBorderColor replaces that paint's alpha with the
        // color's own, since Paint.setColor sets alpha as well.
        fillPaint.setAlpha(alpha);
        borderPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        fillPaint.setColorFilter(colorFilter);
        borderPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Translucent, because the corners outside the rounded shape are never drawn.
        return PixelFormat.TRANSLUCENT;
    }
}
