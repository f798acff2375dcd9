/*
 * Gathers six sections under the lesson step base type so that it can be used wherever a
 * LessonBaseStep is expected: description, how-to-play, highlight, pronunciation training,
 * expansion and tip. Each getter returns its section object, or null when that section was never
 * populated.
 */
package com.vallenix.module.kids.pronunciation.data.parentcourse;

import com.vallenix.module.kids.pronunciation.data.LessonBaseStep;

public class ParentCourse extends LessonBaseStep {
    private CourseDescription courseDescription;
    private HowToPlay howToPlay;
    private Highlight highlight;
    private PronunciationTraining pronunciationTraining;
    private Expansion expansion;
    private Tip tip;

    public CourseDescription getCourseDescription() {
        return courseDescription;
    }

    public Highlight getHighlight() {
        return highlight;
    }

    public PronunciationTraining getPronunciationTraining() {
        return pronunciationTraining;
    }

    public Expansion getExpansion() {
        return expansion;
    }

    public HowToPlay getHowToPlay() {
        return howToPlay;
    }

    public Tip getTip() {
        return tip;
    }
}
