/*
 * Serializable data for a lecture: pricing, description pictures, its course list, sale and class
 * timing, ordering state, remaining places and sharing options. Fields are filled from outside and
 * mostly exposed through getters only. saleStartTime is the one field that also has a setter. The
 * nested LectureShareInfo adds a share type to the common share info.
 */
package com.vallenix.module.kids.pronunciation.data;

import com.vallenix.android.common.data.BaseData;
import com.vallenix.kids.common.data.ShareInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 讲座信息
 */

public class LectureWebInfo extends BaseData implements Serializable {
    private int lectureId;
    private String name;
    private String price;
    private String origPrice;
    private String descPicUrl;
    private List<LectureCourseInfo> courseList;
    private String brief;
    private int courseType;
    private boolean ordered;
    private int remain;// 剩余名额
    private int status;
    private int totalSaleCount;
    /**
     * The only long time field and the only field with a setter; saleEndTime and classStartTime
     * are ints.
     */
    private long saleStartTime;
    private int saleEndTime;
    private int classStartTime;
    private int role;
    private String lessonExperienceUrl;//体验课地址
    private String sharePicUrl;
    /**
     * isShowDistributeEntry() returns this field, not showDistributeEntry on the next line.
     */
    private boolean isShowDistributeEntry;
    private boolean showDistributeEntry;
    private boolean showInviteCode;
    private List<String> briefPicList;
    private boolean needAddress;
    private LectureShareInfo shareInfoWithType;

    public static class LectureShareInfo extends ShareInfo {
        /**
         * 0 marks a link share and 1 an image share; compare getShareType() against these values.
         */
        public static int TYEP_LINK = 0;
        public static int TYEP_IMG = 1;
        private int shareType;

        public int getShareType() {
            return shareType;
        }
    }


    public int getLectureId() {
        return lectureId;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getOrigPrice() {
        return origPrice;
    }

    public String getDescPicUrl() {
        return descPicUrl;
    }

    public String getBrief() {
        return brief;
    }

    public int getCourseType() {
        return courseType;
    }

    public boolean isOrdered() {
        return ordered;
    }

    public int getRemain() {
        return remain;
    }

    public int getStatus() {
        return status;
    }

    public int getTotalSaleCount() {
        return totalSaleCount;
    }

    public long getSaleStartTime() {
        return saleStartTime;
    }

    public void setSaleStartTime(long saleStartTime) {
        this.saleStartTime = saleStartTime;
    }

    public int getSaleEndTime() {
        return saleEndTime;
    }

    public int getClassStartTime() {
        return classStartTime;
    }

    public int getRole() {
        return role;
    }

    public String getLessonExperienceUrl() {
        return lessonExperienceUrl;
    }

    public String getSharePicUrl() {
        return sharePicUrl;
    }

    public boolean isShowDistributeEntry() {
        return isShowDistributeEntry;
    }

    public boolean isShowInviteCode() {
        return showInviteCode;
    }

    public List<String> getBriefPicList() {
        return briefPicList;
    }

    public boolean isNeedAddress() {
        return needAddress;
    }

    public LectureShareInfo getShareInfoWithType() {
        return shareInfoWithType;
    }

    public List<LectureCourseInfo> getCourseList() {
        return courseList;
    }
}
