/*
 * Snapshot of the device's Build properties, the app version and the network state, all read when
 * the object is constructed and serialized to JSON through BaseData. Instances come only from
 * build(), because the constructor is private.
 */
package com.vallenix.android.common.data;

import android.os.Build;

import com.vallenix.android.common.FbAppConfig;

import java.util.Date;

import unnamed.NetworkState;

public class PhoneInfo extends BaseData {
    public final String BOARD = Build.BOARD;
    public final String BOOTLOADER = Build.BOOTLOADER;
    public final String BRAND = Build.BRAND;
    public final String CPU_ABI = Build.CPU_ABI;
    public final String CPU_ABI2 = Build.CPU_ABI2;
    public final String DEVICE = Build.DEVICE;
    public final String DISPLAY = Build.DISPLAY;
    public final String FINGERPRINT = Build.FINGERPRINT;
    public final String HARDWARE = Build.HARDWARE;
    public final String HOST = Build.HOST;
    public final String ID = Build.ID;
    public final String MANUFACTURER = Build.MANUFACTURER;
    public final String MODEL = Build.MODEL;
    public final String PRODUCT = Build.PRODUCT;
    public final String RADIO = Build.RADIO;
    public final String TAGS = Build.TAGS;
    /**
     * Build.TIME is in milliseconds; it is converted to a GMT date string with the deprecated
     * Date.toGMTString.
     */
    public final String TIME = new Date(Build.TIME).toGMTString();
    public final String TYPE = Build.TYPE;
    public final String USER = Build.USER;

    public final String VERSION = FbAppConfig.getInstance().getVersionName();
    /**
     * The NetworkState values are read once, at construction, so a later network change needs a
     * fresh build().
     */
    public final String SDK = NetworkState.getInstance().getSdk();

    public final String NETWORK = NetworkState.getInstance().getNetwork();
    public final String IP = NetworkState.getInstance().getIp();

    public final String MAC = NetworkState.getInstance().getMac();

    private PhoneInfo() {}

    public static PhoneInfo build() {
        return new PhoneInfo();
    }
}
