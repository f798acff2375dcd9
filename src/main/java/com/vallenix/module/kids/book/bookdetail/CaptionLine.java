package com.vallenix.module.kids.book.bookdetail;

import com.google.gson.annotations.SerializedName;

import com.vallenix.android.common.data.BaseData;

import java.util.List;


/**
 * One caption line: text, start time, avatar picture and per-word entries that each carry their
 * own start time.
 */
public class CaptionLine extends BaseData {
    private String captionChn;

    private long startTime;

    @SerializedName(value = "rolePicUrl")
    private String avatarUrl;

    private List<CaptionWord> captionWords;

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getCaptionChn() {
        return captionChn;
    }

    public List<CaptionWord> getCaptionWords() {
        return captionWords;
    }

    public long getStartTime() {
        return startTime;
    }
}
