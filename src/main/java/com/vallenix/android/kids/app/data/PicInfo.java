package com.vallenix.android.kids.app.data;

import com.vallenix.android.common.data.BaseData;

import java.io.Serializable;

/**
 * A picture of an episode's extra info, by its URL.
 */
public class PicInfo extends BaseData implements Serializable {
    private String url;

    public String getUrl() {
        return url;
    }
}
