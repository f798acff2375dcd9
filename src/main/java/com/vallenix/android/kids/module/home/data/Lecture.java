package com.vallenix.android.kids.module.home.data;

import com.vallenix.android.common.data.BaseData;

/**
 * One lecture card of a home or course group. groupId is not sent with the lecture: the screens
 * copy it from the enclosing LectureGroup, since it decides where a tap leads.
 */
public class Lecture extends BaseData {
    private int lectureId;
    private int courseId;
    private int courseType;
    private int courseThemeId;
    private String title;
    private String descPicUrl;
    /**
     * Text of the next lesson's time, shown on the status flag; empty hides the flag.
     */
    private String nextLessonTime;
    /**
     * 11 marks a limited lecture; other values pick the status flag's background level.
     */
    private int status;
    private String tips;
    private String redirectUrl;
    private transient int groupId;

    public int getLectureId() {
        return lectureId;
    }

    public int getCourseId() {
        return courseId;
    }

    public int getCourseType() {
        return courseType;
    }

    public int getCourseThemeId() {
        return courseThemeId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescPicUrl() {
        return descPicUrl;
    }

    public String getNextLessonTime() {
        return nextLessonTime;
    }

    public int getStatus() {
        return status;
    }

    public String getTips() {
        return tips;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }
}
