package com.vallenix.android.kids.module.linedraw;

import com.vallenix.android.common.data.BaseData;
import com.vallenix.kids.common.data.ShareInfo;

import java.io.Serializable;

/**
 * A line-drawing video with its cover, the tools and colours it uses and, once fetched, its share
 * data. It travels to the detail screen as a route parameter.
 */
public class LineDraw extends BaseData implements Serializable {
    private int id;
    private String name;
    private String picUrl;
    private String url;
    private String tools;
    private String colors;
    private ShareInfo shareInfo;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getUrl() {
        return url;
    }

    public String getTools() {
        return tools;
    }

    public String getColors() {
        return colors;
    }

    public ShareInfo getShareInfo() {
        return shareInfo;
    }

    public void setShareInfo(ShareInfo shareInfo) {
        this.shareInfo = shareInfo;
    }
}
