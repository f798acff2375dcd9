package com.vallenix.module.kids.pronunciation.data;

import com.vallenix.android.common.data.BaseData;

import java.io.Serializable;

/**
 * One option of a choice question: its id (a String, matched against the question's correct id
 * with equals), its word and the pictures shown before and after a wrong pick.
 */
public class ChoiceOption extends BaseData implements Serializable {
    private String id;
    private String word;
    private String correctImageUrl;
    private String incorrectImageUrl;

    public String getId() {
        return id;
    }

    public String getWord() {
        return word;
    }

    public String getCorrectImageUrl() {
        return correctImageUrl;
    }

    public String getIncorrectImageUrl() {
        return incorrectImageUrl;
    }
}
