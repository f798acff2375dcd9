/*
 * Animator facade that forwards each call to an AnimatorImpl backend and turns backend events into
 * callbacks that receive this compat object, not the underlying animator. Instances come only
 * through the Factory, since the constructor is package-private; ValueAnimatorCompatProvider picks
 * the backend. Callers set values, duration, interpolator and listeners, then call start and read
 * getIntValue or getFloatValue from the update callback.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.view.animation.Interpolator;

public class ValueAnimatorCompat {

    /**
     * The backend stays fixed for the object's lifetime.
     */
    private final AnimatorImpl impl;

    ValueAnimatorCompat(AnimatorImpl impl) {
        this.impl = impl;
    }

    public void start() {
        impl.start();
    }

    public boolean isRunning() {
        return impl.isRunning();
    }

    public void setInterpolator(Interpolator interpolator) {
        impl.setInterpolator(interpolator);
    }

    /**
     * The backend is asked to add a listener, and ValueAnimatorImpl adds rather than replaces, so
     * earlier listeners set this way keep firing.
     */
    public void setUpdateListener(final UpdateListener updateListener) {
        if (updateListener != null) {
            impl.addUpdateListener(new AnimatorImpl.ImplUpdateListener() {
                @Override
                public void onUpdate() {
                    // The wrapper hands back this compat object so callers read values through the
                    // same API they set them with.
                    updateListener.onAnimationUpdate(ValueAnimatorCompat.this);
                }
            });
        } else {
            impl.addUpdateListener(null);
        }
    }

    public void setAnimatorListener(final AnimatorListener animatorListener) {
        if (animatorListener != null) {
            // Each of the three backend events maps to the matching AnimatorListener method.
            impl.addListener(new AnimatorImpl.ImplListener() {
                @Override
                public void onStart() {
                    animatorListener.onAnimationStart(ValueAnimatorCompat.this);
                }

                @Override
                public void onEnd() {
                    animatorListener.onAnimationEnd(ValueAnimatorCompat.this);
                }

                @Override
                public void onCancel() {
                    animatorListener.onAnimationCancel(ValueAnimatorCompat.this);
                }

            });
        } else {
            impl.addListener(null);
        }
    }

    public void setIntValues(int from, int to) {
        impl.setIntValues(from, to);
    }

    /**
     * Only meaningful after setIntValues; ValueAnimatorImpl casts the animated value to Integer.
     */
    public int getIntValue() {
        return impl.getIntValue();
    }

    public void setFloatValues(float from, float to) {
        impl.setFloatValues(from, to);
    }

    /**
     * Only meaningful after setFloatValues; ValueAnimatorImpl casts the animated value to Float.
     */
    public float getFloatValue() {
        return impl.getFloatValue();
    }

    public void setDuration(long duration) {
        impl.setDuration(duration);
    }

    public void cancel() {
        impl.cancel();
    }

    public float getAnimatedFraction() {
        return impl.getAnimatedFraction();
    }

    public long getDuration() {
        return impl.getDuration();
    }

    public interface UpdateListener {
        void onAnimationUpdate(ValueAnimatorCompat animator);
    }

    public interface AnimatorListener {
        void onAnimationStart(ValueAnimatorCompat animator);

        void onAnimationEnd(ValueAnimatorCompat animator);

        void onAnimationCancel(ValueAnimatorCompat animator);
    }

    /**
     * No-op base so callers override only the events they need; the protected constructor allows
     * only subclasses.
     */
    public static class ListenerAdapter implements AnimatorListener {

        protected ListenerAdapter() {
        }

        @Override
        public void onAnimationStart(ValueAnimatorCompat animator) {
        }

        @Override
        public void onAnimationEnd(ValueAnimatorCompat animator) {
        }

        @Override
        public void onAnimationCancel(ValueAnimatorCompat animator) {
        }
    }

    /**
     * Hides which backend is built; ValueAnimatorCompatProvider holds the one instance used by
     * create().
     */
    interface Factory {
        @NonNull
        ValueAnimatorCompat create();
    }

    /**
     * Contract each backend implements; its listener interfaces carry no animator argument, and
     * ValueAnimatorCompat adds its own reference.
     */
    abstract static class AnimatorImpl {
        abstract void start();

        abstract boolean isRunning();

        abstract void setInterpolator(Interpolator interpolator);

        abstract void addUpdateListener(ImplUpdateListener updateListener);

        abstract void addListener(ImplListener listener);

        abstract void setIntValues(int from, int to);

        abstract int getIntValue();

        abstract void setFloatValues(float from, float to);

        abstract float getFloatValue();

        abstract void setDuration(long duration);

        abstract void cancel();

        abstract float getAnimatedFraction();

        abstract long getDuration();

        interface ImplUpdateListener {
            void onUpdate();
        }

        interface ImplListener {
            void onStart();

            void onEnd();

            void onCancel();
        }
    }

}
