/*
 * Holds one expert course as parsed from a server response and read by the list row and its intro
 * navigation. Fields map to JSON keys of the same name, except the two boolean flags, whose keys
 * are renamed by annotation. Numeric fields absent from the JSON stay 0, and absent strings stay
 * null. Being Serializable lets a course be written to a Bundle or Intent, but serialization
 * succeeds only if the lesson list's elements are Serializable as well.
 */
package com.vallenix.module.kids.expert.data;

import com.google.gson.annotations.SerializedName;

import com.vallenix.android.common.data.BaseData;

import java.io.Serializable;
import java.util.List;


public class ExpertCourse extends BaseData implements Serializable {

    /**
     * Not read by the list row, which loads courseCover instead.
     */
    private String miniCourseCover;
    /**
     * Sent together with courseId as the route parameters when a list row is tapped.
     */
    private int lectureId;
    private int courseId;
    /**
     * Loaded as the row's cover image. A null value leaves the placeholder drawable showing.
     */
    private String courseCover;
    private String courseTitle;
    private String description;
    /**
     * A value of 0 or less hides the lesson-count label in the list row.
     */
    private int totalLesson;
    /**
     * Read from the JSON key purchased, not isPurchased. It controls the bought badge on the row.
     */
    @SerializedName(value = "purchased")
    private boolean isPurchased;
    /**
     * tagText and courseGroupText each hide their label when null or empty. The label strip
     * disappears only if both are empty and totalLesson is not positive.
     */
    private String tagText;
    private String courseGroupText;
    private String courseIntroductionUrl;
    private String expertIntroduction;
    private String expertName;
    /**
     * Stays null if the response omits it, and the list row never reads it.
     */
    private List<ExpertCourseLesson> lessonList;
    /**
     * Read from the JSON key basicCourseUser.
     */
    @SerializedName(value = "basicCourseUser")
    private boolean isBasicCourseUser;
    private int status;
    private double expertCoursePrice;

    private String baseCourseBuyUrl;
    private int userPayCount;
    private int trumentLectureId;
    private String version;

    /**
     * A missing JSON value reads as 0, which is passed to the intro route unchanged.
     */
    public int getLectureId() {
        return lectureId;
    }

    public void setLectureId(int lectureId) {
        this.lectureId = lectureId;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public String getCourseCover() {
        return courseCover;
    }

    public void setCourseCover(String courseCover) {
        this.courseCover = courseCover;
    }

    public String getMiniCourseCover() {
        return miniCourseCover;
    }

    public void setMiniCourseCover(String miniCourseCover) {
        this.miniCourseCover = miniCourseCover;
    }

    public String getExpertName() {
        return expertName;
    }

    public void setExpertName(String expertName) {
        this.expertName = expertName;
    }

    public String getCourseTitle() {
        return courseTitle;
    }

    public void setCourseTitle(String courseTitle) {
        this.courseTitle = courseTitle;
    }

    public int getTotalLesson() {
        return totalLesson;
    }

    public void setTotalLesson(int totalLesson) {
        this.totalLesson = totalLesson;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isPurchased() {
        return isPurchased;
    }

    public void setPurchased(boolean purchased) {
        isPurchased = purchased;
    }

    public String getTagText() {
        return tagText;
    }

    public void setTagText(String tagText) {
        this.tagText = tagText;
    }

    public String getCourseGroupText() {
        return courseGroupText;
    }

    public void setCourseGroupText(String courseGroupText) {
        this.courseGroupText = courseGroupText;
    }

    public String getCourseIntroductionUrl() {
        return courseIntroductionUrl;
    }

    public void setCourseIntroductionUrl(String courseIntroductionUrl) {
        this.courseIntroductionUrl = courseIntroductionUrl;
    }

    public String getExpertIntroduction() {
        return expertIntroduction;
    }

    public void setExpertIntroduction(String expertIntroduction) {
        this.expertIntroduction = expertIntroduction;
    }

    public List<ExpertCourseLesson> getLessonList() {
        return lessonList;
    }

    public void setLessonList(List<ExpertCourseLesson> lessonList) {
        this.lessonList = lessonList;
    }

    public boolean isBasicCourseUser() {
        return isBasicCourseUser;
    }

    public void setBasicCourseUser(boolean basicCourseUser) {
        this.isBasicCourseUser = basicCourseUser;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public double getExpertCoursePrice() {
        return expertCoursePrice;
    }

    public void setExpertCoursePrice(double expertCoursePrice) {
        this.expertCoursePrice = expertCoursePrice;
    }

    public String getBaseCourseBuyUrl() {
        return baseCourseBuyUrl;
    }

    public void setBaseCourseBuyUrl(String baseCourseBuyUrl) {
        this.baseCourseBuyUrl = baseCourseBuyUrl;
    }

    public int getUserPayCount() {
        return userPayCount;
    }

    public void setUserPayCount(int userPayCount) {
        this.userPayCount = userPayCount;
    }

    public int getTrumentLectureId() {
        return trumentLectureId;
    }

    public void setTrumentLectureId(int trumentLectureId) {
        this.trumentLectureId = trumentLectureId;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
