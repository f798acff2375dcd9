// Stand-in for the SingSound speech evaluation SDK's log helper (no registry serves the SDK). It
// keeps the log settings and writes each line to logcat under the prefix.
package com.xs.utils;

import android.util.Log;

public class SingLog {

    private static String prefix = "singsound";
    private static String fileName;
    private static String directory;
    private static boolean writeToFile;
    private static boolean printLog = true;

    public static void setPrefix(String prefix) {
        SingLog.prefix = prefix;
    }

    public static void setFileName(String fileName) {
        SingLog.fileName = fileName;
    }

    public static void setDirectory(String directory) {
        SingLog.directory = directory;
    }

    public static void setOptions(boolean writeToFile, boolean printLog) {
        SingLog.writeToFile = writeToFile;
        SingLog.printLog = printLog;
    }

    public static void write(String msg) {
        if (printLog) {
            Log.i(prefix, msg);
        }
    }
}
