package unnamed;

import android.app.Activity;

/**
 * Exit transitions played after a page finishes. Only the framework's animations are used, so the
 * up-down exit fades out, for want of a slide-down animation.
 */
public class ActivityTransitions {

    public static void finishLeftRight(Activity activity) {
        activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    public static void finishUpDown(Activity activity) {
        activity.overridePendingTransition(0, android.R.anim.fade_out);
    }
}
