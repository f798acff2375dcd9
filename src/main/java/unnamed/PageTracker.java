package unnamed;

import android.content.Context;
import android.util.Log;

/**
 * Records page visits and opened links to logcat under the tag "Analytics".
 */
public class PageTracker {
    private static final String TAG = "Analytics";

    /**
     * A page (or an activity lifecycle step) shown from the given context.
     */
    public static void track(Context context, String page) {
        Log.i(TAG, "page | " + page + " | " + (context == null ? null : context.getClass().getSimpleName()));
    }

    /**
     * A link the user opened.
     */
    public static void recordLink(Context context, String url) {
        Log.i(TAG, "link | " + url);
    }

    public void onPageStart(String page) {
        Log.i(TAG, "page start | " + page);
    }

    public void onPageEnd(String page) {
        Log.i(TAG, "page end | " + page);
    }
}
