package unnamed;

import android.animation.Animator;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;

/**
 * Builds an animator of one float property from a start value and steps written as pairs: the
 * value to reach (Float) and the milliseconds (Integer) it takes to get there. For example
 * {1.1f, 333, 1.0f, 166} goes from the start to 1.1 in 333 ms, then to 1.0 in 166 ms.
 */
public final class KeyframeAnimator {

    private KeyframeAnimator() {
    }

    public static Animator animateKeyframes(Object target, String propertyName, float startValue, Object[] steps) {
        long total = 0;
        for (int i = 1; i < steps.length; i += 2) {
            total += ((Number) steps[i]).longValue();
        }
        Keyframe[] keyframes = new Keyframe[steps.length / 2 + 1];
        keyframes[0] = Keyframe.ofFloat(0f, startValue);
        long elapsed = 0;
        for (int i = 0; i + 1 < steps.length; i += 2) {
            elapsed += ((Number) steps[i + 1]).longValue();
            float fraction = total == 0 ? 1f : (float) elapsed / total;
            keyframes[i / 2 + 1] = Keyframe.ofFloat(fraction, ((Number) steps[i]).floatValue());
        }
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(target,
                PropertyValuesHolder.ofKeyframe(propertyName, keyframes));
        animator.setDuration(total);
        return animator;
    }

    /**
     * Same as animateKeyframes.
     */
    public static Animator ofKeyframes(Object target, String propertyName, float startValue, Object[] steps) {
        return animateKeyframes(target, propertyName, startValue, steps);
    }
}
