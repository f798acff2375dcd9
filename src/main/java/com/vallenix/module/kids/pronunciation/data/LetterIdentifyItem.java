package com.vallenix.module.kids.pronunciation.data;

import com.vallenix.android.common.data.BaseData;

import java.io.Serializable;

/**
 * One item of a letter identify step. Type 2 is the step's video item; the others are pictures
 * with audio and an optional bubble text, each marked unfinished when the step starts.
 */
public class LetterIdentifyItem extends BaseData implements Serializable {
    private int type;
    private String picUrl;
    private String audioUrl;
    private String videoUrl;
    private String bubbleContent;
    private boolean finish;

    public int getType() {
        return type;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getBubbleContent() {
        return bubbleContent;
    }

    public void setFinish(boolean finish) {
        this.finish = finish;
    }
}
