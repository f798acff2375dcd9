/*
 * Serializable popup settings: picture and jump links, a version, a name, a login flag, and
 * popTime and maxPopTime counts under a strategy code. Only strategy, popTime and maxPopTime have
 * setters, so callers can update them after loading while the other fields stay as received.
 */
package com.vallenix.android.kids.app.data;

import com.vallenix.android.common.data.BaseData;

import java.io.Serializable;

public class PopUpInfoVO extends BaseData implements Serializable {
    /**
     * Strategy codes 0, 1 and 2, shared by every instance; they are static but not final.
     */
    public static int POPUP_ONE_DAY = 0;
    public static int POPUP_MORE_THEN_ONE_DAY = 1;
    public static int POPUP_MORE_THEN_ONE_DAY_LIMIT = 2;
    private int version;
    private String picUrl;
    private String jumpUrl;
    private int popStrategy;
    private int popTime;
    private int maxPopTime;
    private String popName;
    private boolean needLogin;

    public int getVersion() {
        return version;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public int getPopStrategy() {
        return popStrategy;
    }

    public void setPopStrategy(int popStrategy) {
        this.popStrategy = popStrategy;
    }

    public int getPopTime() {
        return popTime;
    }

    public void setPopTime(int popTime) {
        this.popTime = popTime;
    }

    public int getMaxPopTime() {
        return maxPopTime;
    }

    public void setMaxPopTime(int maxPopTime) {
        this.maxPopTime = maxPopTime;
    }

    public String getPopName() {
        return popName;
    }

    public boolean isNeedLogin() {
        return needLogin;
    }
}
