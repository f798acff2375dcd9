/*
 * Response object that adds a lecture's share information to what BaseRsp holds.
 */
package com.vallenix.android.kids.app.data;

import com.vallenix.android.retrofit.data.BaseRsp;
import com.vallenix.kids.common.data.ShareInfo;

import java.io.Serializable;

public class LectureInfo extends BaseRsp implements Serializable {
    private ShareInfo shareInfo;

    public ShareInfo getShareInfo() {
        return shareInfo;
    }
}
