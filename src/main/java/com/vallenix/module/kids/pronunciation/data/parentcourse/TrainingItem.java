/*
 * Describes one training entry: a content text and a URL whose media kind is given by flag.
 */
package com.vallenix.module.kids.pronunciation.data.parentcourse;

import com.vallenix.android.common.data.BaseData;

import java.io.Serializable;

public class TrainingItem extends BaseData implements Serializable {

    /**
     * getFlag() is compared against these values, where 0 marks the URL as audio and 1 as video.
     */
    public static final int FLAG_AUDIO = 0;
    public static final int FLAG_VIDEO = 1;

    /**
     * 0:音频
     * 1:视频
     */
    private int flag;
    private String trainUrl;
    private String trainContent;

    public String getTrainUrl() {
        return trainUrl;
    }

    public String getTrainContent() {
        return trainContent;
    }

    public int getFlag() {
        return flag;
    }
}
