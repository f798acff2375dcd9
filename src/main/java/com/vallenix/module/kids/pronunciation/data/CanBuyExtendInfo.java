/*
 * Server data saying whether an extension exists and whether the extended course can be bought,
 * with a reason text when it cannot and a URL to jump to; the fields have getters only.
 */
package com.vallenix.module.kids.pronunciation.data;

import com.vallenix.android.common.data.BaseData;

import java.io.Serializable;

public class CanBuyExtendInfo extends BaseData implements Serializable {

    private boolean hasExtend;
    private boolean canBuyExtendCourse;
    private String reasonCanNotBuyExtendCourse;
    private String jumpUrl;

    public boolean isHasExtend() {
        return hasExtend;
    }

    public boolean isCanBuyExtendCourse() {
        return canBuyExtendCourse;
    }

    public String getReasonCanNotBuyExtendCourse() {
        return reasonCanNotBuyExtendCourse;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }
}
