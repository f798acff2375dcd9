package com.vallenix.module.kids.pronunciation.data;

import java.util.List;

/**
 * Main video step of a lesson, with the interact cards that pop up while it plays.
 */
public class LessonCoreCourse extends LessonBaseStep {
    private String videoUrl;
    private List<InteractCard> interactCard;

    public String getVideoUrl() {
        return videoUrl;
    }

    public List<InteractCard> getInteractCard() {
        return interactCard;
    }
}
