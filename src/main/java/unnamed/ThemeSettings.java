/*
 * Reads the saved theme name from app-private shared preferences and turns it into a THEME
 * constant.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.vallenix.android.common.theme.ThemePlugin;

/**
 * The stored theme choice. Day is the default until a night theme is saved.
 */
public class ThemeSettings {

    private static final String PREFS_NAME = "theme_settings";
    private static final String KEY_THEME = "theme";

    private final SharedPreferences prefs;

    /**
     * Package-private, so only this package creates it; ThemeManager passes the application.
     */
    ThemeSettings(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public ThemePlugin.THEME getTheme() {
        // The stored value is an enum constant name. DAY's name is used when nothing is stored.
        String name = prefs.getString(KEY_THEME, ThemePlugin.THEME.DAY.name());
        try {
            return ThemePlugin.THEME.valueOf(name);
        } catch (IllegalArgumentException e) {
            return ThemePlugin.THEME.DAY;
        }
    }
}
