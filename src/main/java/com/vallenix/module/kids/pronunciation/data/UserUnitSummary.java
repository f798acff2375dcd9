/*
 * Holds one row of a UserLecture's unitList: ids, lesson counts, a picture URL, two name fields, a
 * next-lesson time string, a lock flag and a status value. It implements Serializable because
 * UserLecture carries a list of these and is itself passed through a Bundle as a serializable
 * argument.
 */
package com.vallenix.module.kids.pronunciation.data;

import com.vallenix.android.common.data.BaseData;

import java.io.Serializable;

public class UserUnitSummary extends BaseData implements Serializable{

    private int unitId;
    private int unitIdx;
    /**
     * lessonCount and currentCount are stored exactly as set; nothing here keeps currentCount
     * within zero and lessonCount.
     */
    private int lessonCount;
    private int currentCount;
    private String unitBriefPicUrl;
    private String unitName;
    private String unitNameEn;

    private String nextLessonTime;

    /**
     * lock and unitStatus are independent fields; this class does not compute either one from the
     * other.
     */
    private boolean lock;
    private int unitStatus;

    public int getUnitId() {
        return unitId;
    }

    public void setUnitId(int unitId) {
        this.unitId = unitId;
    }

    public int getUnitIdx() {
        return unitIdx;
    }

    public void setUnitIdx(int unitIdx) {
        this.unitIdx = unitIdx;
    }

    public int getLessonCount() {
        return lessonCount;
    }

    public void setLessonCount(int lessonCount) {
        this.lessonCount = lessonCount;
    }

    public int getCurrentCount() {
        return currentCount;
    }

    public void setCurrentCount(int currentCount) {
        this.currentCount = currentCount;
    }

    public String getUnitBriefPicUrl() {
        return unitBriefPicUrl;
    }

    public void setUnitBriefPicUrl(String unitBriefPicUrl) {
        this.unitBriefPicUrl = unitBriefPicUrl;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public String getUnitNameEn() {
        return unitNameEn;
    }

    public void setUnitNameEn(String unitNameEn) {
        this.unitNameEn = unitNameEn;
    }

    public boolean isLock() {
        return lock;
    }

    public void setLock(boolean lock) {
        this.lock = lock;
    }

    public int getUnitStatus() {
        return unitStatus;
    }

    public void setUnitStatus(int unitStatus) {
        this.unitStatus = unitStatus;
    }

    public String getNextLessonTime() {
        return nextLessonTime;
    }

    public void setNextLessonTime(String nextLessonTime) {
        this.nextLessonTime = nextLessonTime;
    }


}
