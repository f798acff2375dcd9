package unnamed;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * The app's cache directory: the external one when storage is mounted, else the internal one.
 */
public class AppStorage {

    private static final AppStorage INSTANCE = new AppStorage();

    public static AppStorage getInstance() {
        return INSTANCE;
    }

    public String getCacheDir() {
        Context context = AppContextHolder.getInstance().getContext();
        File dir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = context.getExternalCacheDir();
        }
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir.getAbsolutePath();
    }
}
