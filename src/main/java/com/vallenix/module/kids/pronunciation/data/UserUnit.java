/*
 * Describes one unit of a lecture: the course, group, level and lecture it belongs to, its own id
 * and index, two name fields, a next-lesson time string and its lesson summaries. Unlike
 * UserLecture and UserUnitSummary it does not implement Serializable. It therefore cannot go into
 * a Bundle through putSerializable the way those types do.
 */
package com.vallenix.module.kids.pronunciation.data;

import com.vallenix.android.common.data.BaseData;

import java.util.List;

public class UserUnit extends BaseData {
    private int courseGroup;
    private int courseLevel;
    private int lectureId;
    private int unitId;
    /**
     * unitIdx is held separately from unitId; this class neither derives one from the other nor
     * checks them against each other.
     */
    private int unitIdx;
    private String unitName;
    private String unitNameEn;
    private int courseId;
    private String nextLessonTime;
    /**
     * The list is stored and returned as given, with no copy, so edits through the getter reach
     * this object.
     */
    private List<UserLessonSummary> lessonList;

    public int getCourseGroup() {
        return courseGroup;
    }

    public void setCourseGroup(int courseGroup) {
        this.courseGroup = courseGroup;
    }

    public int getCourseLevel() {
        return courseLevel;
    }

    public void setCourseLevel(int courseLevel) {
        this.courseLevel = courseLevel;
    }

    public int getLectureId() {
        return lectureId;
    }

    public void setLectureId(int lectureId) {
        this.lectureId = lectureId;
    }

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

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public String getNextLessonTime() {
        return nextLessonTime;
    }

    public void setNextLessonTime(String nextLessonTime) {
        this.nextLessonTime = nextLessonTime;
    }

    public List<UserLessonSummary> getLessonList() {
        return lessonList;
    }

    public void setLessonList(List<UserLessonSummary> lessonList) {
        this.lessonList = lessonList;
    }
}
