package unnamed;

import android.app.Application;

/**
 * App-wide state kept from the application's own callbacks.
 */
public class AppModule {

    /**
     * Starts tracking the screens for ActivityStack. Called once at start, before any activity.
     */
    public static void init(Application application) {
        application.registerActivityLifecycleCallbacks(ActivityStack.getInstance());
    }
}
