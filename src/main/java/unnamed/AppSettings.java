package unnamed;

import android.os.Build;

/**
 * App-wide display settings. (The user and account are kept by NetworkUtils2.)
 */
public class AppSettings {
    private static final AppSettings instance = new AppSettings();

    public static AppSettings getInstance() {
        return instance;
    }

    private AppSettings() {
    }

    /**
     * Whether pages draw under a see-through status bar. The app colours and lights the status
     * bar only from API 23 on (see KidsActivity), so pages go immersive there too.
     */
    public boolean isImmersiveStatusBar() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
