/*
 * Backend for API 12 and above that forwards every ValueAnimatorCompat call to one platform
 * ValueAnimator. Listener objects are adapted to the platform's listener types, and values are
 * read by casting the animated value.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.support.annotation.RequiresApi;
import android.view.animation.Interpolator;

@TargetApi(12)
@RequiresApi(12)
class ValueAnimatorImpl extends ValueAnimatorCompat.AnimatorImpl {

    private final ValueAnimator animator;

    ValueAnimatorImpl() {
        // A fresh ValueAnimator has the platform default duration until setDuration is called.
        animator = new ValueAnimator();
    }

    @Override
    public void start() {
        animator.start();
    }

    @Override
    public boolean isRunning() {
        return animator.isRunning();
    }

    @Override
    public void setInterpolator(Interpolator interpolator) {
        animator.setInterpolator(interpolator);
    }

    @Override
    public void addUpdateListener(final ValueAnimatorCompat.AnimatorImpl.ImplUpdateListener updateListener) {
        // Each call adds another platform listener; none is ever removed.
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                updateListener.onUpdate();
            }
        });
    }

    @Override
    public void addListener(final ValueAnimatorCompat.AnimatorImpl.ImplListener listener) {
        // AnimatorListenerAdapter leaves repeat events empty, so only start, end and cancel are
        // forwarded; after cancel the platform also reports end, so onCancel is followed by onEnd.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                listener.onStart();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                listener.onEnd();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                listener.onCancel();
            }
        });
    }

    @Override
    public void setIntValues(int from, int to) {
        animator.setIntValues(from, to);
    }

    @Override
    public int getIntValue() {
        // Works only when int values were set, e.g. after setFloatValues(0f, 1f) this cast throws
        // ClassCastException.
        return (Integer) animator.getAnimatedValue();
    }

    @Override
    public void setFloatValues(float from, float to) {
        animator.setFloatValues(from, to);
    }

    @Override
    public float getFloatValue() {
        // Works only when float values were set, e.g. after setIntValues(0, 10) this cast throws
        // ClassCastException.
        return (Float) animator.getAnimatedValue();
    }

    @Override
    public void setDuration(long duration) {
        animator.setDuration(duration);
    }

    @Override
    public void cancel() {
        animator.cancel();
    }

    @Override
    public float getAnimatedFraction() {
        // The elapsed fraction of the duration before the interpolator is applied.
        return animator.getAnimatedFraction();
    }

    @Override
    public long getDuration() {
        return animator.getDuration();
    }
}
