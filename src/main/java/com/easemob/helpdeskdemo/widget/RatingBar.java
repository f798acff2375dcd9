/*
 * Shows a row of star images for a score from 0 to mMaxStars in whole or half steps and, unless
 * set display-only, lets the user pick a score by touching or dragging across it. XML attributes
 * are read before init builds one weighted ImageView per star, so the star count is fixed at
 * construction. Touches are taken from the child stars, turned into a score by x position, and
 * each change redraws the stars through refreshStars and is reported to the IRatingBarCallbacks
 * listener. With animation on, the star under the finger scales up while pressed and back down on
 * release.
 */
package com.easemob.helpdeskdemo.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.easemob.helpdeskdemo.R;

public class RatingBar extends LinearLayout {
    /**
     * Only set from XML, before init sizes mStarsViews from it.
     */
    private int mMaxStars = 5;
    private float mCurrentScore = 2.5f;
    private float mStarPadding;
    private float mStarSize;
    private int mStarOnResource = R.drawable.star_on;
    private int mStarOffResource = R.drawable.star_off;
    private int mStarHalfResource = R.drawable.star_half;
    /**
     * Default true: a bar built without attributes ignores touches until setScrollToSelect(true)
     * is called.
     */
    private boolean mOnlyForDisplay = true;
    private boolean mHalfStars = true;

    private boolean mAnimation = false;
    private ImageView[] mStarsViews;
    /**
     * X of the last ACTION_DOWN, the reference point for the drag threshold in ACTION_MOVE.
     */
    private double mLastX;
    /**
     * Index of the star currently shown pressed, or -1 when none; getImageView turns out-of-range
     * indexes into null so the animations skip them.
     */
    private int mLastStarId;

    public IRatingBarCallbacks getOnScoreChanged() {
        return onScoreChanged;
    }

    public void setOnScoreChanged(IRatingBarCallbacks onScoreChanged) {
        this.onScoreChanged = onScoreChanged;
    }

    private IRatingBarCallbacks onScoreChanged;

    public interface IRatingBarCallbacks {
        void scoreChanged(float score);
    }

    public RatingBar(Context context) {
        super(context);
        init();
    }

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeAttributes(attrs, context);
        init();
    }

    @TargetApi(11)
    public RatingBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initializeAttributes(attrs, context);
        init();
    }

    public float getScore() {
        return mCurrentScore;
    }

    /**
     * Rounds to the nearest half: 3.3 becomes round(6.6) / 2 = 3.5, and without half stars
     * Math.round then gives 4. No clamping is done here, so a score above mMaxStars lights every
     * star, and the listener is not called.
     */
    public void setScore(float score) {
        score = Math.round(score * 2) / 2f;
        mCurrentScore = mHalfStars ? score : Math.round(score);
        refreshStars();
    }

    /**
     * Inverse of onlyForDisplay: passing true enables touch selection.
     */
    public void setScrollToSelect(boolean scrollToSelect) {
        mOnlyForDisplay = !scrollToSelect;
    }


    /**
     * getIndex walks only the attributes actually present, so any attribute left out keeps its
     * field initializer.
     */
    private void initializeAttributes(AttributeSet attrs, Context context) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RatingBar);
        int indexCount = a.getIndexCount();
        for (int i = 0; i < indexCount; i++) {
            int attr = a.getIndex(i);
            if (attr == R.styleable.RatingBar_maxStars) {
                mMaxStars = a.getInt(attr, 5);
            } else if (attr == R.styleable.RatingBar_stars) {
                mCurrentScore = a.getFloat(attr, 2.5f);
            } else if (attr == R.styleable.RatingBar_starHalf) {
                mStarHalfResource = a.getResourceId(attr, android.R.drawable.star_on);
            } else if (attr == R.styleable.RatingBar_starOn) {
                mStarOnResource = a.getResourceId(attr, android.R.drawable.star_on);
            } else if (attr == R.styleable.RatingBar_starOff) {
                mStarOffResource = a.getResourceId(attr, android.R.drawable.star_off);
            } else if (attr == R.styleable.RatingBar_starPadding) {
                mStarPadding = a.getDimension(attr, 0);
            } else if (attr == R.styleable.RatingBar_onlyForDisplay) {
                mOnlyForDisplay = a.getBoolean(attr, true);
            } else if (attr == R.styleable.RatingBar_halfStars) {
                mHalfStars = a.getBoolean(attr, true);
            } else if (attr == R.styleable.RatingBar_animation) {
                mAnimation = a.getBoolean(attr, false);
            } else if (attr == R.styleable.RatingBar_starSize) {
                mStarSize = a.getDimension(attr, 0);
            }
        }
        // Returns the TypedArray for reuse; it must not be read after this call.
        a.recycle();
    }

    /**
     * Needs mMaxStars, mStarSize and mStarPadding already set, which is why the attribute
     * constructors call it after initializeAttributes.
     */
    void init() {
        mStarsViews = new ImageView[mMaxStars];
        for (int i = 0; i < mMaxStars; ++i) {
            // Only the last star is flagged, so it gets no right margin and spacing sits only
            // between stars.
            ImageView imageView = createStar(i == mMaxStars - 1);
            addView(imageView);
            mStarsViews[i] = imageView;
        }

        refreshStars();
    }

    /**
     * Maps a touch x to a score. With 500 px of content width and 5 stars each star is 100 px; x =
     * 130 is 3.9 thirds of a star, divided by 3 is 1.3 stars, times 2 is 2.6, which rounds to 3,
     * giving 1.5. Without half stars 130 / 100 = 1.3 rounds to 1. Results are clamped to
     * 0..mMaxStars, so touches in the left padding give 0.
     */
    private float getScoreForPosition(float x) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        x -= getPaddingLeft();
        float score;
        if (mHalfStars) {
            score = Math.round((x / (width / (mMaxStars * 3f))) / 3 * 2) / 2f;
        } else {
            score = Math.round((x / (width / (float) mMaxStars)));
        }
        if (score < 0) {
            score = 0;
        }
        if (score > mMaxStars) {
            score = mMaxStars;
        }
        return score;
    }

    /**
     * Index of the star holding the top of the score: 1.5 rounds to 2, giving index 1; a score of
     * 0 gives -1, meaning no star.
     */
    private int getImageForScore(float score) {
        return score > 0 ? Math.round(score) - 1 : -1;
    }

    private void refreshStars() {
        // A half star is drawn only when the fraction is at least .5 and half stars are on. For
        // 2.5 with 5 stars: stars 1 and 2 are on, star 3 is half because 2.5 <= 2.5, and stars 4
        // and 5 are off.
        boolean halfStar = mCurrentScore != 0 && mCurrentScore % 1 >= 0.5 && mHalfStars;
        for (int i = 1; i <= mMaxStars; i++) {
            if (i <= mCurrentScore) {
                mStarsViews[i - 1].setImageResource(mStarOnResource);
            } else if (halfStar && i - 0.5 <= mCurrentScore) {
                mStarsViews[i - 1].setImageResource(mStarHalfResource);
            } else {
                mStarsViews[i - 1].setImageResource(mStarOffResource);
            }
        }
    }

    /**
     * Weight 1 with MATCH_PARENT makes the stars share the row evenly; a non-zero mStarSize
     * replaces width and height with a fixed pixel size.
     */
    private ImageView createStar(boolean last) {
        ImageView imageView = new ImageView(getContext());
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.weight = 1;
        if (mStarSize != 0) {
            layoutParams.width = (int) mStarSize;
            layoutParams.height = (int) mStarSize;
        }
        if (!last) {
            layoutParams.rightMargin = (int) mStarPadding;
        }
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setLayoutParams(layoutParams);
        imageView.setImageResource(mStarOffResource);
        return imageView;
    }

    private ImageView getImageView(int position) {
        ImageView imageView;
        try {
            imageView = mStarsViews[position];
        } catch (Exception e) {
            imageView = null;
        }

        return imageView;
    }

    /**
     * Claims every touch so the child ImageViews never receive events and onTouchEvent sees the
     * whole gesture.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        // Not consuming the down event means the rest of that gesture is not delivered here
        // either.
        if (mOnlyForDisplay) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                mLastX = event.getX();
                float lastScore = mCurrentScore;
                mCurrentScore = getScoreForPosition(event.getX());

                // Animates before mLastStarId is updated, so the same star is the one released on
                // a later move or up.
                animateStarPressed(getImageView(getImageForScore(mCurrentScore)));

                mLastStarId = getImageForScore(mCurrentScore);
                // Redraws and notifies only on a real change; tapping the current score does
                // nothing beyond the press animation.
                if (lastScore != mCurrentScore) {
                    refreshStars();
                    if (onScoreChanged != null) {
                        onScoreChanged.scoreChanged(mCurrentScore);
                    }
                }
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                // After more than 50 px of horizontal drift from the down point, parent containers
                // are asked not to take over the gesture, so a drag along the bar is not taken by
                // scrolling.
                if (Math.abs(event.getX() - mLastX) > 50) {
                    requestDisallowInterceptTouchEvent(true);
                }
                float lastScore = mCurrentScore;
                mCurrentScore = getScoreForPosition(event.getX());
                if (lastScore != mCurrentScore) {
                    // Moves the press effect from the old star to the new one before recording the
                    // new index.
                    animateStarRelease(getImageView(mLastStarId));
                    animateStarPressed(getImageView(getImageForScore(mCurrentScore)));
                    mLastStarId = getImageForScore(mCurrentScore);
                    refreshStars();
                    if (onScoreChanged != null) {
                        onScoreChanged.scoreChanged(mCurrentScore);
                    }
                }
            }
            break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Releases whichever star is pressed and clears the index, so a later release
                // finds no star.
                animateStarRelease(getImageView(mLastStarId));
                mLastStarId = -1;
                break;
            default:
                break;
        }
        return true;
    }

    private void animateStarPressed(ImageView star) {
        if (!mAnimation) {
            return;
        }
        if (star != null) {
            ViewCompat.animate(star).scaleX(1.2f).scaleY(1.2f).setDuration(100).start();
        }
    }

    private void animateStarRelease(ImageView star) {
        if (!mAnimation) {
            return;
        }
        if (star != null) {
            ViewCompat.animate(star).scaleX(1).scaleY(1).setDuration(100).start();
        }
    }

    public boolean isHalfStars() {
        return mHalfStars;
    }

    /**
     * Only changes how later scores are rounded and drawn; the current score and stars are not
     * redrawn here.
     */
    public void setHalfStars(boolean mHalfStars) {
        this.mHalfStars = mHalfStars;
    }
}
