/*
 * Looks up the app's own package info with its meta-data bundle and turns the "CHANNEL" entry into
 * text.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Reads the distribution channel from the manifest meta-data "CHANNEL"; null when absent.
 */
public class ChannelUtils {

    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                Object channel = info.metaData.get("CHANNEL");
                // String.valueOf keeps a non-text meta-data value usable as a string.
                return channel == null ? null : String.valueOf(channel);
            }
        } catch (Exception e) {
            // Any lookup failure is logged and then falls through to null.
            LogUtils.logException(e);
        }
        return null;
    }
}
