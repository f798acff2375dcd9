/*
 * Startup screen data, exposed read-only: a picture URL, a link and an interval in seconds. Unlike
 * the other data classes here, it is not Serializable.
 */
package com.vallenix.android.kids.app.data;

import com.vallenix.android.common.data.BaseData;

public class StartUpInfo extends BaseData {
    private String startUpPicUrl;
    private String startUpLink;
    private int intervalSecond;

    public String getStartUpPicUrl() {
        return startUpPicUrl;
    }

    public String getStartUpLink() {
        return startUpLink;
    }

    public int getIntervalSecond() {
        return intervalSecond;
    }
}
