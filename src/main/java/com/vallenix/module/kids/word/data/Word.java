/*
 * Word card: English and Chinese text, sound url, picture and sound length, plus the user's
 * recording url and star rating. The type id, recording, stars and notify flag have setters, so
 * the client can change them after parsing. Serializable so a card can be put into a Bundle or
 * Intent.
 */
package com.vallenix.module.kids.word.data;

import com.vallenix.android.common.data.BaseData;

import java.io.Serializable;

/**
 * 一个单词卡片：英文、中文、读音和图片，以及用户的录音和星级
 */
public class Word extends BaseData implements Serializable {
    private int id;
    private int typeId;
    private String wordEn;
    private String wordCn;
    private String avUrl;
    private String descPicUrl;
    /**
     * Length of the word's sound in ms.
     */
    private int duration;
    /**
     * The user's own recording of the word, which the client can replace through
     * setRecordVoiceUrl.
     */
    private String recordVoiceUrl;
    /**
     * The user's star rating for the card, set by the client through setStar.
     */
    private int star;
    /**
     * Set when the card changed on the card screen, so the list updates it on return.
     */
    private boolean notify;

    public int getId() {
        return id;
    }

    public int getTypeId() {
        return typeId;
    }

    /**
     * Lets the client set the card's category id itself.
     */
    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public String getWordEn() {
        return wordEn;
    }

    public String getWordCn() {
        return wordCn;
    }

    public String getAvUrl() {
        return avUrl;
    }

    public String getDescPicUrl() {
        return descPicUrl;
    }

    public int getDuration() {
        return duration;
    }

    public String getRecordVoiceUrl() {
        return recordVoiceUrl;
    }

    public void setRecordVoiceUrl(String recordVoiceUrl) {
        this.recordVoiceUrl = recordVoiceUrl;
    }

    public int getStar() {
        return star;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public boolean isNotify() {
        return notify;
    }

    public void setNotify(boolean notify) {
        this.notify = notify;
    }
}
