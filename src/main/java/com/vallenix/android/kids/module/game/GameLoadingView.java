/*
 * A full-screen loading scene for games: a dinosaur bouncing in a loop, a frame animation, and a
 * background image that scrolls left over 30 seconds. Nothing moves until startLoading, whose
 * millisecond offset lets a new instance resume where an earlier one was. GameLoadingActivity
 * passes 0, and GameActivity passes the time since startTime. The listener set through
 * setOnLoadingStartListener is called once, with the wall-clock time the scroll began, and is then
 * dropped. Window attach and detach start and stop the bounce loop through bounceStopped.
 */
package com.vallenix.android.kids.module.game;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vallenix.android.kids.R;

import java.util.ArrayList;
import java.util.List;

public class GameLoadingView extends FrameLayout {

    @BindView(R.id.loading_dinosaur)
    ImageView loadingDinosaur;
    @BindView(R.id.loading_ani)
    ImageView loadingAni;
    @BindView(R.id.loading_bg)
    ImageView loadingBg;

    private LoadingStartListener loadingStartListener;

    /**
     * Set by startLoading and never cleared, so isLoading stays true for the life of the view.
     */
    private boolean loading = false;

    private AnimatorSet bounceAnimator;

    /**
     * Read by the bounce loop's end listener; while true, a finished bounce is not restarted.
     */
    private boolean bounceStopped = false;

    public GameLoadingView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public GameLoadingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public GameLoadingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with a null parent drops the root's layout_ attributes, so the inflated root
        // takes FrameLayout defaults when it is added.
        View parent = LayoutInflater.from(context).inflate(R.layout.opt_video_loading_view, null);
        addView(parent);
        ButterKnife.bind(this, parent);
        // Sets the scrolling background's image when the view is built, before any animation
        // starts.
        loadScaledBitmap(loadingBg, R.drawable.opt_bg_game_loading);
    }

    public boolean isLoading() {
        return loading;
    }


    public void startLoading(long time) {
        loading = true;
        startAnimations(time);
    }


    private void loadScaledBitmap(ImageView iv, int drawableRes) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode only reads the image's dimensions into options.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(), drawableRes, options);

        options.inJustDecodeBounds = false;

        options.inSampleSize = (int) Math.min(
                Math.floor(options.outWidth / 4096),
                Math.floor(options.outHeight / 4096));
        options.inPreferredConfig = Bitmap.Config.ARGB_4444;
        iv.setImageBitmap(BitmapFactory.decodeResource(getResources(), drawableRes));
    }

    private void startAnimations(long time) {
        float top = 0;
        // The bounce height is 475 dp divided by 100; at density 2 this gives bottom 950 px and sp
        // 9.5 px.
        float bottom = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 475,
                getResources().getDisplayMetrics());
        float sp = (bottom - top) / 100;
        List<Animator> animatorList = new ArrayList<>();
        // Down by sp, then back up; each leg lasts 666 ms, so one full bounce is 1332 ms, the
        // period used for the seek below.
        animatorList.add(ObjectAnimator.ofFloat(loadingDinosaur,
                "translationY", top, sp));
        animatorList.add(ObjectAnimator.ofFloat(loadingDinosaur,
                "translationY", sp, top));
        for (Animator animator : animatorList) {
            animator.setDuration(666);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
        }
        final AnimatorSet animatorSet = new AnimatorSet();
        bounceAnimator = animatorSet;
        animatorSet.playSequentially(animatorList);
        animatorSet.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Restarting on end loops the bounce until the view is detached.
                if (!bounceStopped) {
                    animatorSet.start();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        if (Build.VERSION.SDK_INT >= 26) {
            // AnimatorSet.setCurrentPlayTime needs API 26; older devices start the bounce from the
            // top. A time of 1000 seeks 334 ms into the second half.
            animatorSet.setCurrentPlayTime(time % 1332);
        }
        animatorSet.start();

        AnimationDrawable animationDrawable = (AnimationDrawable) loadingAni.getDrawable();
        if (animationDrawable != null) {
            animationDrawable.start();
        }

        // The scroll distance is the background's layout width, read once, so later size changes
        // do not affect this run.
        final int bgWidth = loadingBg.getLayoutParams().width;

        ValueAnimator valueAnimator = ValueAnimator.ofFloat(1f);
        valueAnimator.setDuration(30000);
        valueAnimator.addUpdateListener(animation -> {
            float fraction = animation.getAnimatedFraction();
            // The background moves left in proportion to progress; with bgWidth 3000 at 15 s
            // (fraction 0.5), translationX is -1500.
            loadingBg.setTranslationX(0 - (int) (bgWidth * fraction));
            // Current time minus play time gives the wall-clock moment the scroll would have
            // begun. With an offset passed in, this start lies in the past, so a following view
            // can seek to the same point.
            if (loadingStartListener != null && fraction > 0) {
                loadingStartListener.onStart(System.currentTimeMillis() - animation.getCurrentPlayTime());
                loadingStartListener = null;
            }
        });
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.start();
        // Seeking after start moves the scroll to the given offset; an offset of 30000 or more
        // puts it at the end.
        valueAnimator.setCurrentPlayTime(time);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        bounceStopped = false;
        // Restarts a bounce that was cancelled on detach, once the view is attached again.
        if (bounceAnimator != null && !bounceAnimator.isStarted()) {
            bounceAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The flag is set before cancel because cancelling calls onAnimationEnd, which would
        // otherwise restart the loop.
        bounceStopped = true;
        if (bounceAnimator != null) {
            bounceAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    public void setOnLoadingStartListener(LoadingStartListener listener) {
        this.loadingStartListener = listener;
    }

    /**
     * Receives the wall-clock start time of the background scroll.
     */
    public interface LoadingStartListener {
        void onStart(long startTime);
    }
}
