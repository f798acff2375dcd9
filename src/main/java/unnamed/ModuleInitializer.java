package unnamed;

import android.app.Application;

/**
 * Last step of app start: loads the saved session (user, child, cookies) so the first screen
 * finds it without a disk read on its own thread.
 */
public class ModuleInitializer {
    private static final ModuleInitializer instance = new ModuleInitializer();

    public static ModuleInitializer getInstance() {
        return instance;
    }

    public void init(Application application) {
        NetworkUtils2.getInstance().refresh();
        ChildManager.getInstance().getChild();
        AppCookieStore.getInstance().getCookies();
    }
}
