/*
 * Serves as the app-wide configuration base. Subclasses supply the main and login activity
 * classes, the log switch and the server type, and must assign the protected static instance
 * themselves, since getInstance only returns it. The package-related helpers read from the
 * Application held by AppContextHolder, and the package info is looked up once and then cached.
 */
package com.vallenix.android.common;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.vallenix.android.common.activity.FbActivity;

import unnamed.AppContextHolder;
import unnamed.LogUtils;
import unnamed.ChannelUtils;
import unnamed.StringUtils2;

public abstract class FbAppConfig {

    /**
     * Remains null until a subclass assigns it, so getInstance returns null before that.
     */
    protected static FbAppConfig instance;

    public static FbAppConfig getInstance() {
        return instance;
    }

    protected FbAppConfig() {

    }

    public abstract Class<? extends FbActivity> getMainActivityClass();

    public abstract Class<? extends FbActivity> getLoginActivityClass();

    public abstract boolean isLogEnabled();

    public abstract ServerType getServerType();

    public String getPackageName() {
        return getApplication().getPackageName();
    }

    public PackageManager getPackageManager() {
        return getApplication().getPackageManager();
    }

    private PackageInfo packageInfo;

    /**
     * Caches the first successful lookup. If the package isn't found, the error is logged, null is
     * returned, and the next call tries again.
     */
    public PackageInfo getPackageInfo() {
        if (packageInfo == null) {
            try {
                packageInfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_META_DATA);
            } catch (PackageManager.NameNotFoundException e) {
                LogUtils.logError(this, e);
            }
        }
        return packageInfo;
    }

    public String getVersionName() {
        return getPackageInfo().versionName;
    }

    public String getChannel() {
        String channel = ChannelUtils.getChannel(AppContextHolder.getInstance().getApplication());
        // Falls back to "vallenix" when the channel is null or empty.
        return StringUtils2.isEmpty(channel) ? "vallenix" : channel;
    }

    private Application getApplication() {
        return AppContextHolder.getInstance().getApplication();
    }

    /**
     * With TEST as the server type, both isOnline and isDev return false.
     */
    public boolean isOnline() {
        return getServerType() == ServerType.ONLINE;
    }

    public boolean isDev() {
        return getServerType() == ServerType.DEV;
    }

    /**
     * Defaults that subclasses may override.
     */
    public boolean isDebug() {
        return false;
    }

    public String getAppSuffix() {
        return "";
    }

    public enum ServerType {
        DEV,
        TEST,
        ONLINE
    }
}
