package unnamed;

import android.app.Activity;
import android.provider.Settings;
import android.view.Window;
import android.view.WindowManager;

/**
 * Brightness of one activity's window on the 0..255 scale of the system setting.
 */
public class ScreenBrightness {

    private static final int MAX = 255;

    /**
     * The system's screen brightness setting, 0..255; 255 when it cannot be read.
     */
    public static int getBrightness(Activity activity) {
        try {
            return Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            return MAX;
        }
    }

    /**
     * Overrides the window's brightness with a 0..255 level; a negative level hands the window
     * back to the system setting.
     */
    public static void setBrightness(Activity activity, int brightness) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        if (brightness < 0) {
            params.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        } else {
            // A level of 0 would turn the backlight off on some devices; keep it just above.
            params.screenBrightness = Math.max(1, Math.min(brightness, MAX)) / (float) MAX;
        }
        window.setAttributes(params);
    }
}
