/*
 * Serializable data for a balloon game: one background audio URL shared by the whole game and an
 * ordered list of segments.
 */
package com.vallenix.module.kids.pronunciation.lecturegame.data;

import com.vallenix.android.common.data.BaseData;

import java.io.Serializable;
import java.util.List;

public class BeatBalloonContentVO extends BaseData implements Serializable {
    private String backgroundAudioUrl;
    /**
     * May be null if it was never set; callers should check before iterating.
     */
    private List<BeatBalloonSegmentVO> segmentList;

    public String getBackgroundAudioUrl() {
        return backgroundAudioUrl;
    }

    public void setBackgroundAudioUrl(String backgroundAudioUrl) {
        this.backgroundAudioUrl = backgroundAudioUrl;
    }

    public List<BeatBalloonSegmentVO> getSegmentList() {
        return segmentList;
    }

    public void setSegmentList(List<BeatBalloonSegmentVO> segmentList) {
        this.segmentList = segmentList;
    }
}
