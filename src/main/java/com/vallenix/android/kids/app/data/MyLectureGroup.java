/*
 * Serializable group of a user's lectures: a list of lecture summaries and a list of course
 * themes. No defaults or setters exist, so either getter returns null if the list was never
 * filled.
 */
package com.vallenix.android.kids.app.data;

import com.vallenix.android.common.data.BaseData;

import java.io.Serializable;
import java.util.List;

public class MyLectureGroup extends BaseData implements Serializable {
    private List<UserLectureSummary> lectureList;
    private List<CourseTheme> courseThemeList;

    public List<UserLectureSummary> getLectureList() {
        return lectureList;
    }

    public List<CourseTheme> getCourseThemeList() {
        return courseThemeList;
    }
}
