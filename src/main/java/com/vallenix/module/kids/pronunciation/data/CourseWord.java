/*
 * Holds one course word in English and Chinese together with its audio URL.
 */
package com.vallenix.module.kids.pronunciation.data;

import com.google.gson.annotations.SerializedName;

import com.vallenix.android.common.data.BaseData;

import java.io.Serializable;


public class CourseWord extends BaseData implements Serializable {
    private String audioUrl;
    /**
     * Gson reads the JSON keys contentCn and contentEn into wordCn and wordEn. Renaming these
     * fields leaves parsing unchanged, but changing the annotation values breaks it.
     */
    @SerializedName(value = "contentCn")
    private String wordCn;
    @SerializedName(value = "contentEn")
    private String wordEn;

    public String getWordCn() {
        return this.wordCn;
    }

    public void setWordCn(String wordCn) {
        this.wordCn = wordCn;
    }

    public String getWordEn() {
        return this.wordEn;
    }

    public void setWordEn(String wordEn) {
        this.wordEn = wordEn;
    }

    public String getAudioUrl() {
        return this.audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }
}
