/*
 * Data for a letter identification lesson step, adding to the base step a lesson name, a
 * background picture URL and the list of items to identify, each with a getter and setter and no
 * other logic.
 */
package com.vallenix.module.kids.pronunciation.data;

import java.util.List;

public class LetterIdentify extends LessonBaseStep {

    private String lessonName;
    private String backgroundPicUrl;
    private List<LetterIdentifyItem> items;

    public String getBackgroundPicUrl() {
        return backgroundPicUrl;
    }

    public void setBackgroundPicUrl(String backgroundPicUrl) {
        this.backgroundPicUrl = backgroundPicUrl;
    }

    public List<LetterIdentifyItem> getItems() {
        return items;
    }

    public void setItems(List<LetterIdentifyItem> items) {
        this.items = items;
    }

    public String getLessonName() {
        return lessonName;
    }

    public void setLessonName(String lessonName) {
        this.lessonName = lessonName;
    }
}
