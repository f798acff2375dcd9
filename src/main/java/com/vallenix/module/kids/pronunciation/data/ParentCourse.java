/*
 * Describes the parent-course step of a lesson: title, description, video with cover, and the
 * words taught. It extends LessonBaseStep and exposes that base class's segment id and index
 * through its own accessors.
 */
package com.vallenix.module.kids.pronunciation.data;

import com.google.gson.annotations.SerializedName;

import com.vallenix.android.common.data.BaseData;

import java.io.Serializable;
import java.util.List;


public class ParentCourse extends LessonBaseStep {
    private String courseDesc;
    private String courseTitle;
    /**
     * Gson fills this list from the JSON key parentCourseContentList, so the field name itself
     * does not affect parsing.
     */
    @SerializedName(value = "parentCourseContentList")
    private List<CourseWord> courseWordList;
    private String videoCoverPicUrl;
    private String videoUrl;

    public String getCourseTitle() {
        return this.courseTitle;
    }

    public void setCourseTitle(String courseTitle) {
        this.courseTitle = courseTitle;
    }

    public String getCourseDesc() {
        return this.courseDesc;
    }

    public void setCourseDesc(String courseDesc) {
        this.courseDesc = courseDesc;
    }

    public String getVideoUrl() {
        return this.videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoCoverPicUrl() {
        return this.videoCoverPicUrl;
    }

    public void setVideoCoverPicUrl(String videoCoverPicUrl) {
        this.videoCoverPicUrl = videoCoverPicUrl;
    }

    /**
     * segmentId and segmentIdx are not declared in this class, so they come from LessonBaseStep
     * and must stay accessible there for these accessors to compile.
     */
    public int getSegmentId() {
        return this.segmentId;
    }

    public void setSegmentId(int segmentId) {
        this.segmentId = segmentId;
    }

    public int getSegmentIdx() {
        return this.segmentIdx;
    }

    public void setSegmentIdx(int segmentIdx) {
        this.segmentIdx = segmentIdx;
    }

    public List<CourseWord> getCourseWordList() {
        return this.courseWordList;
    }

    public void setCourseWordList(List<CourseWord> courseWordList) {
        this.courseWordList = courseWordList;
    }
}
