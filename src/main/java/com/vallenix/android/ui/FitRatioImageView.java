/*
 * Makes the ImageView's measured size follow a width-to-height ratio, so one side is derived from
 * the other. The ratio and the fit mode come from XML attributes or the setters, and onMeasure
 * applies them after the normal ImageView measurement.
 */
package com.vallenix.android.ui;

import unnamed.R;



import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;


public class FitRatioImageView extends ImageView {
    private float ratio = 1;
    /**
     * 0 keeps the measured size, 1 derives height from width, 2 derives width from height; any
     * other value behaves like 0.
     */
    private int fitType = 0;

    public FitRatioImageView(Context context) {
        super(context);
    }

    public FitRatioImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(attrs);
    }

    public FitRatioImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(attrs);
    }

    private void loadAttributes(AttributeSet attrs) {
        TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.FitRatioImageView, 0, 0);
        this.fitType = attributes.getInt(R.styleable.FitRatioImageView_fitType, 0);
        this.ratio = attributes.getFloat(R.styleable.FitRatioImageView_imageRatio, 1);
        attributes.recycle();
    }

    /**
     * The new value is used at the next measure pass.
     */
    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public void setFitType(int fitType) {
        this.fitType = fitType;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        if (1 == fitType) {
            // Example: width 300 with ratio 1.5 gives height 200; the int cast truncates, so 301 /
            // 1.5 = 200.67 becomes 200.
            height = (int) (width / ratio);
        } else if (2 == fitType) {
            width = (int) (height * ratio);
        }
        setMeasuredDimension(width, height);
    }
}
