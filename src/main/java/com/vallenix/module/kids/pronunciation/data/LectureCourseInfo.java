package com.vallenix.module.kids.pronunciation.data;

import com.vallenix.android.common.data.BaseData;

import java.io.Serializable;
import java.util.List;

/**
 * One course of a lecture's sale page: its ids, the id used by the pay page and the brief
 * pictures.
 */
public class LectureCourseInfo extends BaseData implements Serializable {
    private int courseId;
    private int lectureId;
    private int trumanLectureId;
    private List<String> briefPicList;

    public int getCourseId() {
        return courseId;
    }

    public int getLectureId() {
        return lectureId;
    }

    public int getTrumanLectureId() {
        return trumanLectureId;
    }

    public List<String> getBriefPicList() {
        return briefPicList;
    }
}
