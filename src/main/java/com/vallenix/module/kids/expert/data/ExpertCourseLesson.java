package com.vallenix.module.kids.expert.data;

import com.vallenix.android.common.data.BaseData;

import java.io.Serializable;

/**
 * One lesson of an expert course. lessonType 5 is a video lesson (videoDetail), 4 an audio lesson
 * (audioDetail). Serializable because it travels in the course and as a route parameter.
 */
public class ExpertCourseLesson extends BaseData implements Serializable {

    private int index;
    private String lessonName;
    private int lessonType;
    /**
     * Whether users who have not bought the course may open this lesson.
     */
    private boolean allowAudition;
    private ExpertCourseLessonDetail videoDetail;
    private ExpertCourseLessonDetail audioDetail;

    public int getIndex() {
        return index;
    }

    public String getLessonName() {
        return lessonName;
    }

    public int getLessonType() {
        return lessonType;
    }

    public boolean isAllowAudition() {
        return allowAudition;
    }

    public ExpertCourseLessonDetail getVideoDetail() {
        return videoDetail;
    }

    public ExpertCourseLessonDetail getAudioDetail() {
        return audioDetail;
    }
}
