package unnamed;

import android.app.Application;
import android.content.Context;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The analytics implementation (see Analytics): events, key events and page visits are written
 * to logcat.
 */
public class StatisticsManager extends Analytics {
    private static StatisticsManager instance;

    private final PageTracker pageTracker = new PageTracker();

    public static synchronized StatisticsManager getInstance() {
        if (instance == null) {
            instance = new StatisticsManager();
        }
        return instance;
    }

    /**
     * Creates the instance ahead of first use; calling it again changes nothing.
     */
    public static void init() {
        getInstance();
    }

    public void initialize(Application application) {
        record("init", application.getPackageName());
    }

    /**
     * Pairs of key and value, in order, as a parameter map; values are turned into strings.
     */
    public static HashMap<String, String> buildParams(Object... keysAndValues) {
        HashMap<String, String> params = new HashMap<>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            params.put(String.valueOf(keysAndValues[i]), String.valueOf(keysAndValues[i + 1]));
        }
        return params;
    }

    public PageTracker getPageTracker() {
        return pageTracker;
    }

    /**
     * Records the user's properties.
     */
    public void identify(JSONObject properties) {
        record("identify", NetworkUtils2.getInstance().getUserId(), properties);
    }

    public void trackEvent(String event) {
        record(event);
    }

    public void trackEventWithParams(Context context, String event, Map<String, ?> params) {
        record(event, params);
    }

    public void trackWithContext(Context context, String event) {
        record(event);
    }

    public void trackKeyEvent(String event, String from, String id) {
        record(event, from, id);
    }

    public void trackTimedKeyEvent(String event, String from, String id, int duration) {
        record(event, from, id, duration);
    }
}
