package com.vallenix.module.kids.pronunciation.data;

/**
 * Picture book step: one picture shown while the book's audio plays.
 */
public class PictureBook extends LessonBaseStep {
    private String pictureUrl;
    private String audioUrl;

    public String getPictureUrl() {
        return pictureUrl;
    }

    public String getAudioUrl() {
        return audioUrl;
    }
}
