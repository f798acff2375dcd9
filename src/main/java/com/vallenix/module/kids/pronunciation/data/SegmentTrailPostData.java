package com.vallenix.module.kids.pronunciation.data;

import com.vallenix.android.common.data.BaseData;

import java.util.List;

/**
 * Body of the segment trail upload, sent as JSON: the lesson's ids and its learned segments.
 */
public class SegmentTrailPostData extends BaseData {
    private int courseId;
    private int lectureId;
    private int lessonId;
    private List<UserLearnSegmentTrail> segList;

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public void setLectureId(int lectureId) {
        this.lectureId = lectureId;
    }

    public void setLessonId(int lessonId) {
        this.lessonId = lessonId;
    }

    public void setSegList(List<UserLearnSegmentTrail> segList) {
        this.segList = segList;
    }
}
