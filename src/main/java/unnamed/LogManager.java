package unnamed;

import android.util.Log;

import java.util.Map;

/**
 * Collects diagnostic log records and reported request failures. Records are written to logcat.
 */
public class LogManager {
    private static final String TAG = "LogManager";
    private static final LogManager instance = new LogManager();

    public static LogManager getInstance() {
        return instance;
    }

    public void reportException(String url, Throwable e) {
        Log.w(TAG, "request failed: " + url, e);
    }

    public void addLog(String type, Map<String, String> extras, String message) {
        Log.i(TAG, type + " " + extras + " " + message);
    }
}
