package com.vallenix.android.kids.app.data;

import com.vallenix.android.common.data.BaseData;

/**
 * Newest app version the server offers. forceUpdate makes the update dialog one that cannot be
 * closed; downloadUrl, when given, is where the confirm button leads.
 */
public class VersionInfo extends BaseData {
    private int versionCode;
    private String versionName;
    private String updateDesc;
    private String downloadUrl;
    private boolean forceUpdate;

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getUpdateDesc() {
        return updateDesc;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }
}
