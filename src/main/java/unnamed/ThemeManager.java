/*
 * Creates one app-wide ThemeManager on first use and, on first request, one ThemeSettings on the
 * application. Both getters are synchronized, so concurrent first calls still create only one of
 * each.
 */
package unnamed;

import com.blankj.utilcode.util.Utils;

/**
 * Holds the app's theme settings.
 */
public class ThemeManager {

    private static ThemeManager instance;

    private ThemeSettings settings;

    public static synchronized ThemeManager getInstance() {
        if (instance == null) {
            instance = new ThemeManager();
        }
        return instance;
    }

    public synchronized ThemeSettings getSettings() {
        if (settings == null) {
            settings = new ThemeSettings(Utils.getApp());
        }
        return settings;
    }
}
