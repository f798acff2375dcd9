package com.vallenix.kids.common.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import unnamed.AppContextHolder;
import unnamed.LogUtils;

/**
 * Files of the app kept in its external files dir (the internal one when no external storage is
 * mounted), so that other apps (camera, share targets) can reach them.
 */
public class FileUtil {

    public enum FileType {
        IMG
    }

    private static File getBaseDir(String type) {
        Context context = AppContextHolder.getInstance().getContext();
        File dir = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                ? context.getExternalFilesDir(type) : null;
        if (dir == null) {
            dir = type == null ? context.getFilesDir() : new File(context.getFilesDir(), type);
        }
        if (!dir.exists()) {
            //noinspection ResultOfMethodCallIgnored
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Full path of the named file in the app's files dir.
     */
    public static String getFilePath(String fileName) {
        return new File(getBaseDir(null), fileName).getAbsolutePath();
    }

    /**
     * Writes data to the named file in the app's files dir, replacing what was there. False when
     * the write fails.
     */
    public static boolean writeFile(byte[] data, String fileName) {
        try (FileOutputStream os = new FileOutputStream(getFilePath(fileName))) {
            os.write(data);
            return true;
        } catch (IOException e) {
            LogUtils.logException(e);
            return false;
        }
    }

    /**
     * A new empty file of the type, named after the current time, e.g. IMG_1546300800000.jpg in
     * the pictures dir. Null when it cannot be created.
     */
    public static File createFile(FileType type) {
        File file = new File(getBaseDir(Environment.DIRECTORY_PICTURES),
                "IMG_" + System.currentTimeMillis() + ".jpg");
        try {
            if (file.exists() || file.createNewFile()) {
                return file;
            }
        } catch (IOException e) {
            LogUtils.logException(e);
        }
        return null;
    }

    /**
     * The file path behind a file:// or content:// (media store) uri; null when it has none.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            String[] projection = {MediaStore.Images.Media.DATA};
            try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                }
            } catch (RuntimeException e) {
                LogUtils.logException(e);
            }
        }
        return null;
    }
}
