/*
 * Holds the media and text of a single expert course lesson: a cover image, video and audio URLs,
 * text content and a version string, each with a plain getter and setter. It implements
 * Serializable. Every field is a String, so any value left out of a response stays null rather
 * than taking a default.
 */
package com.vallenix.module.kids.expert.data;

import com.vallenix.android.common.data.BaseData;

import java.io.Serializable;

public class ExpertCourseLessonDetail extends BaseData implements Serializable {

    private String lessonCover;
    private String lessonVideoUrl;
    private String lessonAudioUrl;
    private String lessonContent;
    private String version;

    public String getLessonCover() {
        return lessonCover;
    }

    public void setLessonCover(String lessonCover) {
        this.lessonCover = lessonCover;
    }

    public String getLessonVideoUrl() {
        return lessonVideoUrl;
    }

    public void setLessonVideoUrl(String lessonVideoUrl) {
        this.lessonVideoUrl = lessonVideoUrl;
    }

    public String getLessonAudioUrl() {
        return lessonAudioUrl;
    }

    public void setLessonAudioUrl(String lessonAudioUrl) {
        this.lessonAudioUrl = lessonAudioUrl;
    }

    public String getLessonContent() {
        return lessonContent;
    }

    public void setLessonContent(String lessonContent) {
        this.lessonContent = lessonContent;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
