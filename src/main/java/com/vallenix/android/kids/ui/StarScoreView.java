/*
 * Draws a horizontal row of star images that shows a score out of a maximum. Construction reads
 * the star size and spacing from XML attributes and adds an empty inner horizontal container. Each
 * setScore call clears that container and rebuilds it with one ImageView per possible point:
 * yellow for earned points and gray for the rest. Nothing is drawn until setScore is called, and
 * every call replaces the previous row.
 */
package com.vallenix.android.kids.ui;

import unnamed.R;



import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;


/**
 * 星星评分View
 */
public class StarScoreView extends BaseLinearLayout {
    /**
     * Star edge length in pixels; 0, the default when the attribute is unset, makes each star wrap
     * its drawable's own size instead of forcing a square.
     */
    private int starWidth;
    private int starSpacing;
    private LinearLayout starContainer;

    public StarScoreView(Context context) {
        super(context);
    }

    public StarScoreView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public StarScoreView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void setupView(Context context, LayoutInflater inflater, AttributeSet attrs) {
        super.setupView(context, inflater, attrs);
        readAttributes(context, attrs);

        starContainer = new LinearLayout(getContext());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        starContainer.setLayoutParams(lp);
        starContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(starContainer);
    }

    private void readAttributes(Context context, AttributeSet attrs){
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.StarScoreView);
        starWidth = typedArray.getDimensionPixelSize(R.styleable.StarScoreView_starWidth, 0);
        // The fallback of 5 is returned as a raw pixel count and is not scaled by screen density.
        starSpacing = typedArray.getDimensionPixelSize(R.styleable.StarScoreView_starSpacing, 5);
        typedArray.recycle();
    }

    public void setScore(int score, int maxScore){
        starContainer.removeAllViews();
        // The score is clamped to maxScore, e.g. setScore(7, 5) shows five yellow stars. A
        // maxScore of 0 or less runs no loop iterations and leaves the container empty.
        score = score > maxScore ? maxScore : score;

        for(int i = 0; i < maxScore; ++i){
            ImageView iv = new ImageView(getContext());
            ViewGroup.LayoutParams lp;
            if(starWidth == 0){
                lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }else {
                lp = new LinearLayout.LayoutParams(starWidth, starWidth);
            }
            // Only stars after the first get a left margin, so the spacing falls between stars and
            // never before the first one.
            if(i > 0){
                ((LinearLayout.LayoutParams)lp).setMargins(starSpacing, 0, 0, 0);
            }
            iv.setLayoutParams(lp);
            if(i < score){
                iv.setImageResource(R.drawable.kids_star_yellow);
            }else {
                iv.setImageResource(R.drawable.kids_star_gray);
            }
            starContainer.addView(iv);
        }
    }
}
