/*
 * Tells whether the device's currently active network is a Wi-Fi network.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class WifiUtils {

    /**
     * True when the active network is a Wi-Fi one.
     */
    public static boolean isWifi(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service reads as not Wi-Fi.
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network gives false, as do mobile and all other network types.
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
