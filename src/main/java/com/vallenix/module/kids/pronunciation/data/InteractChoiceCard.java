/*
 * Describes an interactive choice card inside a video lesson. It holds the ids of the lecture,
 * course, lesson and segment it belongs to, a launch time and total length, the video and
 * background media, and the ChoiceQuestion to ask.
 */
package com.vallenix.module.kids.pronunciation.data;

import com.vallenix.android.common.data.BaseData;

import java.io.Serializable;

public class InteractChoiceCard extends BaseData implements Serializable {
    private String backgroundUrl;
    private ChoiceQuestion choiceQuestion;
    /**
     * All ids here are floats, unlike the int ids in Card and LessonDetail, so matching them
     * against those needs a cast or conversion. Large ids above 2^24 can lose precision in a
     * float.
     */
    private float courseId;
    /**
     * Held as a float alongside totalSecond, so fractional seconds are kept.
     */
    private float launchAt;
    private float lectureId;
    private float lessonId;
    private float segmentId;
    private float totalSecond;
    private String videoCover;
    private String videoUrl;

    public float getLectureId() {
        return this.lectureId;
    }

    public void setLectureId(float lectureId) {
        this.lectureId = lectureId;
    }

    public float getCourseId() {
        return this.courseId;
    }

    public void setCourseId(float courseId) {
        this.courseId = courseId;
    }

    public float getLessonId() {
        return this.lessonId;
    }

    public void setLessonId(float lessonId) {
        this.lessonId = lessonId;
    }

    public float getSegmentId() {
        return this.segmentId;
    }

    public void setSegmentId(float segmentId) {
        this.segmentId = segmentId;
    }

    public float getLaunchAt() {
        return this.launchAt;
    }

    public void setLaunchAt(float launchAt) {
        this.launchAt = launchAt;
    }

    public float getTotalSecond() {
        return this.totalSecond;
    }

    public void setTotalSecond(float totalSecond) {
        this.totalSecond = totalSecond;
    }

    public String getVideoCover() {
        return this.videoCover;
    }

    public void setVideoCover(String videoCover) {
        this.videoCover = videoCover;
    }

    public String getVideoUrl() {
        return this.videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getBackgroundUrl() {
        return this.backgroundUrl;
    }

    public void setBackgroundUrl(String backgroundUrl) {
        this.backgroundUrl = backgroundUrl;
    }

    public ChoiceQuestion getChoiceQuestion() {
        return this.choiceQuestion;
    }

    public void setChoiceQuestion(ChoiceQuestion choiceQuestion) {
        this.choiceQuestion = choiceQuestion;
    }
}
