/*
 * Holds the experience form of a lecture: the same course, level, lecture and type fields as
 * UserLecture, plus a unit id, a share picture URL and a flat list of lesson summaries instead of
 * units. LectureDetailActivity shows it when courseType is 1. LectureOpeningVodFragment falls back
 * to this record for the video URL and cache-key ids when no UserLecture was passed. It is
 * Serializable so LectureOpeningVodActivity can put it into a Bundle.
 */
package com.vallenix.module.kids.pronunciation.data;

import com.vallenix.android.common.data.BaseData;

import java.io.Serializable;
import java.util.List;

public class UserLectureExperience extends BaseData implements Serializable{

    private int courseId;
    private int courseGroup;
    private int courseLevel;
    private int lectureId;
    private int courseType;
    /**
     * Kept alongside lectureId; nothing in this class links the two values.
     */
    private int unitId;
    private String classStartVodUrl;
    private String lectureName;
    private String nextLessonTime;
    private String courseSharePicUrl;

    /**
     * Lessons are listed directly here, with no unit level between the lecture and its lessons as
     * UserLecture has. The list is stored and returned by reference.
     */
    private List<UserLessonSummary> lessonList;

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

    public int getUnitId() {
        return unitId;
    }

    public void setUnitId(int unitId) {
        this.unitId = unitId;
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

    public List<UserLessonSummary> getLessonList() {
        return lessonList;
    }

    public void setLessonList(List<UserLessonSummary> lessonList) {
        this.lessonList = lessonList;
    }

    /**
     * Picture shared from the letter and little lecture pages.
     */
    public String getCourseSharePicUrl() {
        return courseSharePicUrl;
    }
}
