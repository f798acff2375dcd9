package unnamed;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * The app's analytics facade. Events are recorded locally: each one is written to logcat under
 * the tag "Analytics" with its parameters. The instance is StatisticsManager's.
 */
public class Analytics {
    protected static final String TAG = "Analytics";

    public static Analytics getInstance() {
        return StatisticsManager.getInstance();
    }

    public static Analytics get() {
        return getInstance();
    }

    /**
     * Writes one event line: the event name followed by its details.
     */
    protected void record(String event, Object... details) {
        StringBuilder sb = new StringBuilder(String.valueOf(event));
        for (Object detail : details) {
            sb.append(" | ").append(detail);
        }
        Log.i(TAG, sb.toString());
    }

    public void logEvent(Context context, String event) {
        record(event);
    }

    /**
     * params is a parameter map or a single value.
     */
    public void logEvent(Context context, String event, Object params) {
        record(event, params);
    }

    /**
     * An event given as category, action and label.
     */
    public void logEvent(String category, String action, String label) {
        record(category, action, label);
    }

    public void logEventWithParams(Context context, String event, Map<String, ?> params) {
        record(event, params);
    }

    public void trackEvent(String category, String action, String label) {
        record(category, action, label);
    }

    public void trackEvent(Context context, String event) {
        record(event);
    }

    public void trackEvent(Context context, String event, Object params) {
        record(event, params);
    }

    public void onEvent(Context context, String event) {
        record(event);
    }

    public void onEvent(Context context, String event, Object params) {
        record(event, params);
    }

    public void track(Context context, String event) {
        record(event);
    }

    public void track(Context context, String event, Object params) {
        record(event, params);
    }

    public void trackClick(Context context, String event) {
        record("click", event);
    }

    public void logClick(Context context, String event) {
        record("click", event);
    }

    public void logClick(String page, String action, String label) {
        record("click", page, action, label);
    }

    public void logClick(String page, String action, String label, int value) {
        record("click", page, action, label, value);
    }

    public void trackFailure(Context context, String event, Throwable error) {
        record(event, error);
    }

    public void trackPageAction(String page, String action, String label) {
        record("page", page, action, label);
    }

    public void trackPageEvent(String page, String action, String label) {
        record("page", page, action, label);
    }

    /**
     * A diagnostic record: event name, optional parameters and a message.
     */
    public void log(String event, Map<String, ?> params, String message) {
        record(event, params, message);
    }

    /**
     * An event known by its numeric id, with its parameters as name, value pairs.
     */
    public static void logEventById(long eventId, Object[] params) {
        getInstance().record(String.valueOf(eventId), params);
    }
}
