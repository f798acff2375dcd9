// Stand-in for the SingSound speech evaluation SDK's file helper (no registry serves the SDK): the
// SDK's working directory, its files, and the models it copies out of the app's assets.
package com.xs.utils;

import android.content.Context;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    /**
     * The app's external files directory, or its internal one when there is no external storage.
     */
    public static File getExternalDir(Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Creates the file, and its directories, when it does not exist yet.
     */
    public static void prepareFile(String path) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try {
            file.createNewFile();
        } catch (IOException e) {
            SingLog.write("prepareFile failed: " + path);
        }
    }

    /**
     * Copies the asset of that name into the working directory once and returns the copy's path.
     * The path is returned even when the app has no such asset.
     */
    public static String getResourcePath(Context context, String name) {
        File target = new File(getExternalDir(context), name);
        if (!target.exists()) {
            InputStream in = null;
            OutputStream out = null;
            try {
                in = context.getAssets().open(name);
                out = new FileOutputStream(target);
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) > 0) {
                    out.write(buffer, 0, len);
                }
            } catch (IOException e) {
                SingLog.write("no resource " + name);
                target.delete();
            } finally {
                closeQuietly(in);
                closeQuietly(out);
            }
        }
        return target.getAbsolutePath();
    }

    /**
     * @return free space in the working directory, in megabytes
     */
    public static long getAvailableSpace(Context context) {
        return getExternalDir(context).getUsableSpace() / (1024 * 1024);
    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignore) {
            }
        }
    }
}
