/*
 * Serializable data for one lesson episode: ids for itself, its lecture and course, type and
 * status codes, title, start and end times, teacher, media details, duration and pictures. Only
 * playStatus, startTime and lectureId have setters, so callers can change just these after
 * loading. The picture helpers turn missing picture data into an empty string.
 */
package com.vallenix.android.kids.app.data;

import com.vallenix.android.business.ke.data.Teacher;
import com.vallenix.android.common.data.BaseData;

import java.io.Serializable;

public class KidsEpisode extends BaseData implements Serializable {

    private int id;
    private int lectureId;
    private int courseId;
    private int type;
    private int status;
    private String title;
    private long startTime;
    private long endTime;
    private Teacher teacher;
    private int teachChannel;
    private int mediaType;
    private int recordingType;
    private int duration;
    private int playStatus;// 播放状态
    private ExtraInfo extraInfo;

    public int getId() {
        return id;
    }

    public int getCourseId() {
        return courseId;
    }

    public int getStatus() {
        return status;
    }

    public int getPlayStatus() {
        return playStatus;
    }

    public void setPlayStatus(int playStatus) {
        this.playStatus = playStatus;
    }

    public int getType() {
        return type;
    }

    public int getRecordingType() {
        return recordingType;
    }

    public int getMediaType() {
        return mediaType;
    }

    public String getTitle() {
        return title;
    }

    public long getStartTime() {
        return startTime;
    }

    /**
     * KidsLectureEpisodes compares startTime values to decide list order, so changing it here can
     * flip that order on the next getEpisodes call.
     */
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public Teacher getTeacher() {
        return teacher;
    }

    public int getTeachChannel() {
        return teachChannel;
    }


    public int getDuration() {
        return duration;
    }


    public ExtraInfo getExtraInfo() {
        return extraInfo;
    }

    public void setLectureId(int lectureId) {
        this.lectureId = lectureId;
    }

    public int getLectureId() {
        return lectureId;
    }

    /**
     * Returns the same id as getId.
     */
    public int getEpisodeId() {
        return id;
    }

    /**
     * Yields "" when extraInfo or its cover picture is null, so callers get a string without
     * checking both levels; getDescPicUrl works the same way.
     */
    public String getCoverUrl() {
        if (extraInfo != null && extraInfo.getCoverPic() != null)
            return extraInfo.getCoverPic().getUrl();
        else
            return "";
    }

    public String getDescPicUrl() {
        if (extraInfo != null && extraInfo.getDescPic() != null)
            return extraInfo.getDescPic().getUrl();
        else
            return "";
    }
}
