/*
 * Serializable data holder describing whether something is locked, why, and what button label and
 * jump target go with it.
 */
package com.vallenix.android.kids.module.post.data;

import com.vallenix.android.common.data.BaseData;

import java.io.Serializable;

public class LockInfo extends BaseData implements Serializable {
    private boolean lock;
    private String lockReason;
    private String buttonName;
    private String jumpUrl;
    /**
     * Compared only against the exact string "native".
     */
    private String urlType;

    public boolean isLock() {
        return lock;
    }

    public void setLock(boolean lock) {
        this.lock = lock;
    }

    public String getLockReason() {
        return lockReason;
    }

    public void setLockReason(String lockReason) {
        this.lockReason = lockReason;
    }

    public String getButtonName() {
        return buttonName;
    }

    public void setButtonName(String buttonName) {
        this.buttonName = buttonName;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public String getUrlType() {
        return urlType;
    }

    public void setUrlType(String urlType) {
        this.urlType = urlType;
    }

    public boolean isNativeUrl() {
        // The comparison is case-sensitive and starts from the literal, so a null urlType returns
        // false instead of throwing, and so does "Native".
        return "native".equals(urlType);
    }
}
