/*
 * Serializable summary of one lecture in a user's list. It holds ids for the lecture, its course,
 * lecture course and theme, the course type, group and level, display names, two picture URLs, the
 * next lesson time and a nested LectureStat. Every field is read-only here.
 */
package com.vallenix.android.kids.app.data;

import com.vallenix.android.common.data.BaseData;

import java.io.Serializable;

public class UserLectureSummary extends BaseData implements Serializable {
    private int lectureId;
    private int lectureCourseId;
    private String lectureName;
    private int courseType;
    private int courseGroup;
    private String descPicUrl;
    private String ipadPicUrl;
    private String teacherName;
    /**
     * Held as a String here, while LectureStat keeps its own nextLessonTime as a long.
     */
    private String nextLessonTime;
    private LectureStat stat;
    private int courseId;
    private int courseThemeId;
    private int courseLevel;

    public int getCourseGroup() {
        return courseGroup;
    }

    public int getCourseLevel() {
        return courseLevel;
    }

    public int getLectureId() {
        return lectureId;
    }

    public int getCourseId() {
        return courseId;
    }

    public int getCourseThemeId() {
        return courseThemeId;
    }

    public int getLectureCourseId() {
        return lectureCourseId;
    }

    public String getLectureName() {
        return lectureName;
    }

    public int getCourseType() {
        return courseType;
    }

    public String getDescPicUrl() {
        return descPicUrl;
    }

    public String getIpadPicUrl() {
        return ipadPicUrl;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public String getNextLessonTime() {
        return nextLessonTime;
    }

    /**
     * Null if no statistics were filled in, so check before reading.
     */
    public LectureStat getStat() {
        return stat;
    }
}
