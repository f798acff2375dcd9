/*
 * Holds one lecture as a serializable record: its course, group, level and lecture ids, a type
 * value, the opening video URL, a display name, a next-lesson time string and its list of unit
 * summaries. LectureDetailActivity passes it to the unit adapter when courseType is not 1.
 * LectureOpeningVodActivity puts it into a Bundle for the video fragment, which is why it
 * implements Serializable. The static isLitterLecture check takes a bare type value, so callers
 * can test a type without having an instance.
 */
package com.vallenix.module.kids.pronunciation.data;

import com.vallenix.android.common.data.BaseData;

import java.io.Serializable;
import java.util.List;

public class UserLecture extends BaseData implements Serializable{
    private int courseId;
    private int courseGroup;
    private int courseLevel;
    private int lectureId;
    private int courseType;
    private String classStartVodUrl;
    private String lectureName;
    private String nextLessonTime;

    /**
     * The list is stored and returned by reference, so a caller that changes it changes this
     * record. Putting the record in a Bundle also serializes this list, which works because
     * UserUnitSummary implements Serializable.
     */
    List<UserUnitSummary> unitList;

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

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

    public int getCourseType() {
        return courseType;
    }

    public void setCourseType(int courseType) {
        this.courseType = courseType;
    }

    public String getClassStartVodUrl() {
        return classStartVodUrl;
    }

    public void setClassStartVodUrl(String classStartVodUrl) {
        this.classStartVodUrl = classStartVodUrl;
    }

    public String getLectureName() {
        return lectureName;
    }

    public void setLectureName(String lectureName) {
        this.lectureName = lectureName;
    }

    public String getNextLessonTime() {
        return nextLessonTime;
    }

    public void setNextLessonTime(String nextLessonTime) {
        this.nextLessonTime = nextLessonTime;
    }

    public List<UserUnitSummary> getUnitList() {
        return unitList;
    }

    public void setUnitList(List<UserUnitSummary> unitList) {
        this.unitList = unitList;
    }

    /**
     * Little lectures: 4 is the letter little lecture, 5 the little lecture. Like type 1 they load
     * the experience form of the lecture.
     */
    public static boolean isLitterLecture(int courseType) {
        // Example: a type of 4 or 5 returns true; 1, 2, 3 or any other value returns false.
        return courseType == 4 || courseType == 5;
    }
}
