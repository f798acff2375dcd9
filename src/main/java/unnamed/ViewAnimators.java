/*
 * Builds view property animations from step lists. parseFractions and parseDurations turn
 * dash-separated strings into values. animateSequence chains one step per adjacent pair of
 * fractions, and within a step animateTogether runs every named property on every view at once.
 * scaleAnimator is a preset that animates scaleX and scaleY together.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import java.util.ArrayList;

public class ViewAnimators {
    private static final String SPLIT_TAG = "-";

    public static Animator animateFromStrings(String[] propertyNames, String args, String durations, boolean reverseList, int startDelay, View... views) {
        return animateSequence(propertyNames, parseFractions(args), parseDurations(durations), reverseList, startDelay, views);
    }

    public static Animator animateSequence(String[] propertyNames, float[] fractions, int[] durations, boolean reverseList, int startDelay, View... views) {
        // Extra entries in the longer array are ignored. n entries give n-1 transitions, and
        // durations[0] is never used, because each transition takes the duration at its higher
        // index.
        int animateTimes = Math.min(fractions.length, durations.length);
        ArrayList<Animator> animatorList = new ArrayList();
        // Example: fractions 0, 0.5, 1 with durations 0, 300, 200 give 0->0.5 over 300 ms, then
        // 0.5->1 over 200 ms. Reversed, they give 1->0.5 over 200 ms, then 0.5->0 over 300 ms.
        for (int i = 1; i < animateTimes; i++) {
            float fractionFrom;
            float fractionTo;
            int duration;
            if (reverseList) {
                fractionFrom = fractions[animateTimes - i];
                fractionTo = fractions[(animateTimes - i) - 1];
                duration = durations[animateTimes - i];
            } else {
                fractionFrom = fractions[i - 1];
                fractionTo = fractions[i];
                duration = durations[i];
            }
            // Steps get no delay of their own; only the whole sequence waits startDelay.
            animatorList.add(animateProperties(propertyNames, fractionFrom, fractionTo, 0, duration, views));
        }
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playSequentially(animatorList);
        animatorSet.setStartDelay(startDelay);
        return animatorSet;
    }

    public static Animator animateProperties(String[] propertyNames, float fractionFrom, float fractionTo, int startDelay, int duration, View... views) {
        return animateTogether(propertyNames, fractionFrom, fractionTo, false, startDelay, duration, views);
    }

    public static Animator animateTogether(String[] propertyNames, float fractionFrom, float fractionTo, boolean reverseList, int startDelay, int duration, View... views) {
        ArrayList<Animator> animatorList = new ArrayList();
        for (int cIndex = 0; cIndex < views.length; cIndex++) {
            for (String propertyName : propertyNames) {
                // reverseList swaps the start and end values; animateProperties always passes
                // false.
                animatorList.add(ObjectAnimator.ofFloat(views[cIndex], propertyName, new float[]{reverseList ? fractionTo : fractionFrom, reverseList ? fractionFrom : fractionTo}));
            }
        }
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animatorList);
        animatorSet.setStartDelay(startDelay);
        // An AnimatorSet's duration overrides each child's, so every property on every view runs
        // for the same time.
        animatorSet.setDuration(duration);
        return animatorSet;
    }

    public static Animator scaleAnimator(float fractionFrom, float fractionTo, int startDelay, int duration, View... views) {
        return animateProperties(new String[]{"scaleX", "scaleY"}, fractionFrom, fractionTo, startDelay, duration, views);
    }

    // Parses percentages such as "0%-50%-100%" into fractions.
    public static float[] parseFractions(String fractionsStr) {
        // Because '-' is the separator, negative values cannot be written. For example,
        // '0%-50%-100%' yields 0, 0.5 and 1.
        String[] fractionArgs = fractionsStr.split(SPLIT_TAG);
        float[] fractions = new float[fractionArgs.length];
        for (int i = 0; i < fractionArgs.length; i++) {
            // The percent sign is optional, so '50' and '50%' both give 0.5. Any other text throws
            // NumberFormatException.
            fractions[i] = Float.parseFloat(fractionArgs[i].replace("%", "")) / 100.0f;
        }
        return fractions;
    }

    // Parses durations in seconds into milliseconds.
    public static int[] parseDurations(String durationStr) {
        String[] durationArgs = durationStr.split(SPLIT_TAG);
        int[] durations = new int[durationArgs.length];
        for (int i = 0; i < durationArgs.length; i++) {
            // Case is folded, so '0.3s' gives 300 and '1S' gives 1000. The int cast truncates
            // fractions of a millisecond.
            durations[i] = (int) (Float.parseFloat(durationArgs[i].toLowerCase().replace("s", "")) * 1000.0f);
        }
        return durations;
    }
}
