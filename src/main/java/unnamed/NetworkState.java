/*
 * A lazily created singleton over the utilcode NetworkUtils and DeviceUtils helpers and Android's
 * Environment. Its only cached value is networkType, which refresh sets on creation.
 * getNetworkType and isWifi call refresh first, so they reflect the current connection. The
 * storage reads prefer the external files directory when it is mounted.
 */
package unnamed;

import android.os.Build;
import android.os.Environment;

import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.Utils;

import java.io.File;

/**
 * Device, network and storage state. getNetworkType gives 1 for Wi-Fi, 12 for 4G/5G, 11 for 3G,
 * 10 for 2G and 0 for no or unknown network. refresh() re-reads the connection type; the other
 * reads are live.
 */
public class NetworkState {

    /**
     * The volatile field and the double-checked lock in getInstance together mean a thread that
     * sees a non-null instance sees it fully built.
     */
    private static volatile NetworkState instance;

    private int networkType;

    public static NetworkState getInstance() {
        if (instance == null) {
            synchronized (NetworkState.class) {
                if (instance == null) {
                    instance = new NetworkState();
                }
            }
        }
        return instance;
    }

    private NetworkState() {
        refresh();
    }

    public void refresh() {
        // Ethernet counts as Wi-Fi (1) and 5G as 4G (12); none, unknown and any other value give
        // 0.
        switch (NetworkUtils.getNetworkType()) {
            case NETWORK_WIFI:
            case NETWORK_ETHERNET:
                networkType = 1;
                break;
            case NETWORK_5G:
            case NETWORK_4G:
                networkType = 12;
                break;
            case NETWORK_3G:
                networkType = 11;
                break;
            case NETWORK_2G:
                networkType = 10;
                break;
            default:
                networkType = 0;
                break;
        }
    }

    public int getNetworkType() {
        refresh();
        return networkType;
    }

    public boolean isConnected() {
        return NetworkUtils.isConnected();
    }

    public boolean isAvailable() {
        return NetworkUtils.isConnected();
    }

    public boolean isWifi() {
        // Goes through getNetworkType, so wired Ethernet also counts as true here, unlike
        // isWifiConnected.
        return getNetworkType() == 1;
    }

    public boolean isWifiConnected() {
        return NetworkUtils.isWifiConnected();
    }

    /**
     * Name of the current connection type, e.g. "NETWORK_WIFI".
     */
    public String getNetwork() {
        // Returns the enum constant's name, not the numeric code of getNetworkType.
        return NetworkUtils.getNetworkType().name();
    }

    public String getIp() {
        return NetworkUtils.getIPAddress(true);
    }

    public String getMac() {
        return DeviceUtils.getMacAddress();
    }

    public String getDeviceId() {
        return DeviceUtils.getAndroidID();
    }

    public String getSdk() {
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    /**
     * External storage when mounted, else the app's own files dir.
     */
    public boolean isStorageAvailable() {
        return getStorageDir() != null;
    }

    public String getStoragePath() {
        File dir = getStorageDir();
        return dir != null ? dir.getAbsolutePath() : null;
    }

    /**
     * Returns the external files directory only when storage is mounted and that directory is
     * non-null; otherwise it returns the internal files directory. getExternalFilesDir can return
     * null even while mounted, so the null check is needed.
     */
    private File getStorageDir() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File dir = Utils.getApp().getExternalFilesDir(null);
            if (dir != null) {
                return dir;
            }
        }
        return Utils.getApp().getFilesDir();
    }
}
