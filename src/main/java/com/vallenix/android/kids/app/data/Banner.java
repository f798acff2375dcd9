package com.vallenix.android.kids.app.data;

import com.vallenix.android.common.data.BaseData;
import com.vallenix.kids.common.data.ShareInfo;

import java.io.Serializable;

/**
 * One page of the home banner carousel: its picture, the link a tap opens (with share data for a
 * web page) and whether the link needs a signed-in user.
 */
public class Banner extends BaseData implements Serializable {
    private String name;
    private String picUrl;
    private String jumpUrl;
    private boolean needLogin;
    private ShareInfo shareInfo;

    public String getName() {
        return name;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public boolean isNeedLogin() {
        return needLogin;
    }

    public ShareInfo getShareInfo() {
        return shareInfo;
    }
}
