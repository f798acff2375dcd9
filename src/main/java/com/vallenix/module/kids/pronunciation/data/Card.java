/*
 * Carries one pronunciation card: its text and name, media URLs, duration, and the child's
 * recorded voice with its score. It also holds the ids of the lecture, course and lesson it
 * belongs to, plus its index. The parent ids have no individual setters and are filled together
 * through setParentInfo, while the index can also be set on its own. All of the class's own fields
 * are primitives or Strings, so they serialize directly under Java serialization.
 */
package com.vallenix.module.kids.pronunciation.data;

import com.vallenix.android.common.data.BaseData;

import java.io.Serializable;

public class Card extends BaseData implements Serializable {
    /**
     * Intended values for contentType: 0 marks a word card and 1 a sentence card. Nothing in this
     * class checks that contentType holds one of them.
     */
    public static final int CONTENT_TYPE_SENTENCE = 1;
    public static final int CONTENT_TYPE_WORD = 0;
    private String content;
    private int contentType;
    private int courseId;
    private int duration;
    /**
     * Position of the card, written either by setIdx or by the four-argument setParentInfo.
     */
    private int idx;
    private int lectureId;
    private int lessonId;
    private String name;
    private String pictureUrl;
    private int recordVoiceScore;
    private String recordVoiceUrl;
    private int userStatus;
    private String version;
    private String videoCover;
    private String vodUrl;

    /**
     * Sets the three parent ids in one call and leaves idx unchanged. The four-argument overload
     * calls this first and only then sets idx.
     */
    public void setParentInfo(int lectureId, int courseId, int lessonId) {
        this.lectureId = lectureId;
        this.courseId = courseId;
        this.lessonId = lessonId;
    }

    /**
     * As above, and also sets the card's index within its lesson step.
     */
    public void setParentInfo(int lectureId, int courseId, int lessonId, int idx) {
        setParentInfo(lectureId, courseId, lessonId);
        this.idx = idx;
    }

    public int getCourseId() {
        return this.courseId;
    }

    public int getLectureId() {
        return this.lectureId;
    }

    public int getLessonId() {
        return this.lessonId;
    }

    public int getIdx() {
        return this.idx;
    }

    public void setIdx(int idx) {
        this.idx = idx;
    }

    public int getDuration() {
        return this.duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getVodUrl() {
        return this.vodUrl;
    }

    public void setVodUrl(String vodUrl) {
        this.vodUrl = vodUrl;
    }

    public String getVideoCover() {
        return this.videoCover;
    }

    public void setVideoCover(String videoCover) {
        this.videoCover = videoCover;
    }

    public String getPictureUrl() {
        return this.pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public String getRecordVoiceUrl() {
        return this.recordVoiceUrl;
    }

    public void setRecordVoiceUrl(String recordVoiceUrl) {
        this.recordVoiceUrl = recordVoiceUrl;
    }

    public int getRecordVoiceScore() {
        return this.recordVoiceScore;
    }

    public void setRecordVoiceScore(int recordVoiceScore) {
        this.recordVoiceScore = recordVoiceScore;
    }

    public int getUserStatus() {
        return this.userStatus;
    }

    public void setUserStatus(int userStatus) {
        this.userStatus = userStatus;
    }

    public int getContentType() {
        return this.contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public String getVersion() {
        return this.version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
