package unnamed;

import android.util.Log;

/** Log of the skin support, under the tag "SkinLoader" unless one is given. */
public class SkinLog {

    private static final String TAG = "SkinLoader";

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void warn(String msg) {
        Log.w(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }
}
