/*
 * Static wrappers over android.util.Log. The throwable-only methods log under the fixed tag at
 * error level, except log(Throwable), which logs at warn. The tag-taking methods pass msg through
 * String.valueOf, so a null message prints as "null" instead of failing. Many methods are exact
 * aliases, such as debug and logDebug.
 */
package unnamed;

import android.util.Log;

/**
 * The app's logger: throwables and tagged messages go to logcat. A tag may be a String or any
 * object, whose simple class name is used.
 */
public class LogUtils {
    private static final String TAG = "vallenix";

    public static void logException(Throwable e) {
        Log.e(TAG, "exception", e);
    }

    public static void logError(Throwable e) {
        Log.e(TAG, "error", e);
    }

    public static void log(Throwable e) {
        Log.w(TAG, "exception", e);
    }

    public static void printException(Throwable e) {
        Log.e(TAG, "exception", e);
    }

    public static void error(Throwable e) {
        Log.e(TAG, "error", e);
    }

    public static void e(Throwable e) {
        Log.e(TAG, "error", e);
    }

    public static void printStackTrace(Throwable e) {
        Log.e(TAG, "exception", e);
    }

    public static void logDebug(Object tag, String msg) {
        Log.d(tagOf(tag), String.valueOf(msg));
    }

    public static void debug(Object tag, String msg) {
        Log.d(tagOf(tag), String.valueOf(msg));
    }

    public static void logInfo(Object tag, String msg) {
        Log.i(tagOf(tag), String.valueOf(msg));
    }

    public static void info(Object tag, String msg) {
        Log.i(tagOf(tag), String.valueOf(msg));
    }

    public static void logWarn(Object tag, String msg) {
        Log.w(tagOf(tag), String.valueOf(msg));
    }

    public static void logError(Object tag, String msg) {
        Log.e(tagOf(tag), String.valueOf(msg));
    }

    public static void logError(Object tag, Throwable e) {
        Log.e(tagOf(tag), "error", e);
    }

    public static void logError(Object tag, String msg, Throwable e) {
        Log.e(tagOf(tag), String.valueOf(msg), e);
    }

    /**
     * A null tag falls back to the fixed tag. Passing any other object, such as an activity
     * instance, uses its runtime class's simple name, so subclasses log under their own names.
     */
    private static String tagOf(Object tag) {
        if (tag == null) {
            return TAG;
        }
        return tag instanceof String ? (String) tag : tag.getClass().getSimpleName();
    }
}
