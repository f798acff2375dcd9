/*
 * Describes how to play, as a text, a video URL and a picture URL. It only stores and returns
 * these values, and any absent field reads as null.
 */
package com.vallenix.module.kids.pronunciation.data.parentcourse;

import com.vallenix.android.common.data.BaseData;

import java.io.Serializable;

public class HowToPlay extends BaseData implements Serializable {
    private String playContent;
    private String videoUrl;
    private String picUrl;

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getPlayContent() {
        return playContent;
    }

    public String getPicUrl() {
        return picUrl;
    }
}
