/*
 * Pairs a course set, a quiz, a live-course configuration and an icon string as one favorite
 * entry. Only the constructor assigns the fields, and there are no setters.
 */
package com.vallenix.android.business.tiku.common.model;

import com.vallenix.android.business.common.model.CourseSet;
import com.vallenix.android.business.common.model.KeCourseSet;
import com.vallenix.android.business.common.model.Quiz;
import com.vallenix.android.common.data.BaseData;

import unnamed.JsonKey;

public class FavoriteQuiz extends BaseData {

    private CourseSet courseSet;
    private Quiz quiz;
    /**
     * The JsonKey annotation ties this field to the name "liveConfig" instead of its field name.
     */
    @JsonKey(name = "liveConfig")
    private KeCourseSet keCourseSet;
    private String icon;

    public FavoriteQuiz(CourseSet courseSet, Quiz quiz, KeCourseSet keCourseSet, String icon) {
        this.courseSet = courseSet;
        this.quiz = quiz;
        this.keCourseSet = keCourseSet;
        this.icon = icon;
    }

    public CourseSet getCourseSet() {
        return courseSet;
    }

    public Quiz getQuiz() {
        return quiz;
    }

    public KeCourseSet getKeCourseSet() {
        return keCourseSet;
    }

    public String getIcon() {
        return icon;
    }
}
