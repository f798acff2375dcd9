package unnamed;

import android.content.Context;
import android.os.StatFs;

import java.io.File;
import java.io.IOException;

public class FileUtils {

    /**
     * Deletes a file or a directory with everything in it.
     */
    public static boolean delete(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    delete(child);
                }
            }
        }
        return file.delete();
    }

    public static boolean createDir(File dir) {
        return dir.isDirectory() || dir.mkdirs();
    }

    /**
     * The app's external files directory, or its internal one when there is no external storage.
     */
    public static File getExternalDir(Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        createDir(dir);
        return dir;
    }

    /**
     * Path of a named resource file under the external directory's "resource" folder.
     */
    public static String getResourcePath(Context context, String name) {
        File dir = new File(getExternalDir(context), "resource");
        createDir(dir);
        return new File(dir, name).getPath();
    }

    /**
     * Makes sure the file and its parent directories exist.
     */
    public static File prepareFile(String path) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null) {
            createDir(parent);
        }
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (IOException e) {
            LogUtils.logException(e);
        }
        return file;
    }

    /**
     * Free bytes on the storage holding the external directory.
     */
    public static long getAvailableSpace(Context context) {
        StatFs stat = new StatFs(getExternalDir(context).getPath());
        return stat.getAvailableBytes();
    }
}
