package com.vallenix.module.kids.pronunciation.data;

import java.util.List;

/**
 * Preview step: a video shown over a background picture, with the interact cards that pop up
 * while it plays.
 */
public class LessonPrepare extends LessonBaseStep {
    private String videoUrl;
    private String pictureUrl;
    private List<InteractCard> interactCard;

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public List<InteractCard> getInteractCard() {
        return interactCard;
    }
}
