package com.vallenix.module.kids.pronunciation.data;

import com.vallenix.android.common.data.BaseData;

import java.io.Serializable;

/**
 * Common part of a lesson's steps (prepare, core course, read, song or book, games, letter
 * identify, parent course): the segment it belongs to, by id and by index, and the name the server
 * gives it. An empty name means the screen shows its own default name.
 */
public class LessonBaseStep extends BaseData implements Serializable {
    protected int segmentId;
    protected int segmentIdx;
    private String segmentName;

    public int getSegmentId() {
        return segmentId;
    }

    public int getSegmentIdx() {
        return segmentIdx;
    }

    public String getSegmentName() {
        return segmentName;
    }
}
