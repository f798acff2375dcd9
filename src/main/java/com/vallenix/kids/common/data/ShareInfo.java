package com.vallenix.kids.common.data;

import com.vallenix.android.common.data.BaseData;

import java.io.Serializable;

/**
 * Share data as the server sends it with an article, banner, lecture or line drawing. Screens copy
 * it into the share module's ShareInfo before showing the share dialog.
 */
public class ShareInfo extends BaseData implements Serializable {

    private static final long serialVersionUID = 1L;

    private String shareTitle;
    private String shareDesc;
    private String sharePicUrl;
    private String shareUrl;

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareDesc() {
        return shareDesc;
    }

    public String getSharePicUrl() {
        return sharePicUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }
}
