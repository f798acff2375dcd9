/*
 * Holds the link URLs that ProfileActivity's loadLinkInfo receives from the link-info API; each
 * getter returns its field unchanged, and an empty or null link makes the profile hide the
 * matching row.
 */
package com.vallenix.android.kids.module.profile;

import com.vallenix.android.common.data.BaseData;

public class LinkInfo extends BaseData {
    private String myOrderLink;
    private String myCourseLink;
    private String myIncomeLink;
    private String distributeLink;
    private String myWorkBench;

    public String getMyOrderLink() {
        return this.myOrderLink;
    }

    public String getMyCourseLink() {
        return this.myCourseLink;
    }

    public String getMyIncomeLink() {
        return this.myIncomeLink;
    }

    public String getDistributeLink() {
        return this.distributeLink;
    }

    public String getMyWorkBench() {
        return this.myWorkBench;
    }


}
