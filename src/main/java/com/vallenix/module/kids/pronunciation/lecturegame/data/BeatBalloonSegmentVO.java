/*
 * Serializable data for one balloon-game segment: a guide audio URL and the pictures offered in
 * that segment.
 */
package com.vallenix.module.kids.pronunciation.lecturegame.data;

import com.vallenix.android.common.data.BaseData;

import java.io.Serializable;
import java.util.List;

public class BeatBalloonSegmentVO extends BaseData implements Serializable {
    private String guideAudioUrl;
    /**
     * Each PicInfo has its own correctness flag, so a segment can mark any number of pictures
     * correct.
     */
    private List<PicInfo> picInfoList;


    public String getGuideAudioUrl() {
        return guideAudioUrl;
    }

    public void setGuideAudioUrl(String guideAudioUrl) {
        this.guideAudioUrl = guideAudioUrl;
    }

    public List<PicInfo> getPicInfoList() {
        return picInfoList;
    }

    public void setPicInfoList(List<PicInfo> picInfoList) {
        this.picInfoList = picInfoList;
    }
}
