package com.vallenix.module.kids.pronunciation.data;

import com.vallenix.android.common.data.BaseData;

import java.io.Serializable;

/**
 * One lesson row of a unit or lecture as the user sees it. status 0 is locked (lessonStartTime
 * then tells when it opens); 1-4 are the open states the rows draw. Serializable because it is
 * written out with UserUnit and UserLectureExperience.
 */
public class UserLessonSummary extends BaseData implements Serializable {

    private int lessonId;
    private String name;
    private String nameEn;
    private String coverUrl;
    /**
     * Cover shown while the lesson is locked.
     */
    private String greyCoverUrl;
    private int status;
    private String lessonStartTime;
    /**
     * "good", "great" or "excellent" once the lesson has been learned.
     */
    private String learnLevel;

    public int getLessonId() {
        return lessonId;
    }

    public String getName() {
        return name;
    }

    public String getNameEn() {
        return nameEn;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getGreyCoverUrl() {
        return greyCoverUrl;
    }

    public int getStatus() {
        return status;
    }

    public String getLessonStartTime() {
        return lessonStartTime;
    }

    public String getLearnLevel() {
        return learnLevel;
    }
}
