package unnamed;

import android.content.Context;

import java.io.File;

/**
 * The app's storage directory: external files when present, else internal files.
 */
public class DataStorage {

    public File getDirectory() {
        Context context = AppContextHolder.getInstance().getContext();
        return FileUtils.getExternalDir(context);
    }

    /**
     * The app's cache directory, for files that may be rebuilt (share pictures).
     */
    public File getCacheDir() {
        return AppContextHolder.getInstance().getContext().getCacheDir();
    }
}
