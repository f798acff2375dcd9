package com.vallenix.module.kids.pronunciation.data;

import java.util.List;

/**
 * Read step: the word and sentence cards read one after another. The list is returned as held,
 * so the view model can fill in each card's parent ids.
 */
public class LessonStep extends LessonBaseStep {
    private List<Card> cards;

    public List<Card> getCards() {
        return cards;
    }
}
