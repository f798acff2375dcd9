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

    private String captionEn;

    /**
     * Line number within its page, as the server counts it.
     */
    private int idx;

    /**
     * Stars (0 to 3) of the child's last reading of this line; 0 while it is not read.
     */
    private int voiceStar;

    /**
     * The child's last recording of this line: its URL from the server, or the local file once
     * recorded on this device.
     */
    private String recordVoiceUrl;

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

    public String getCaptionEn() {
        return captionEn;
    }

    public int getIdx() {
        return idx;
    }

    public int getVoiceStar() {
        return voiceStar;
    }

    public void setVoiceStar(int voiceStar) {
        this.voiceStar = voiceStar;
    }

    public String getRecordVoiceUrl() {
        return recordVoiceUrl;
    }

    public void setRecordVoiceUrl(String recordVoiceUrl) {
        this.recordVoiceUrl = recordVoiceUrl;
    }
}
