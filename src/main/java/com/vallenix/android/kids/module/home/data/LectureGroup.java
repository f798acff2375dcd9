/*
 * Data holder for a titled group of lectures with a group id, used as the lecture section of the
 * home data. HomeViewModel also builds one by hand as placeholder content with one default
 * lecture.
 */
package com.vallenix.android.kids.module.home.data;

import com.vallenix.android.common.data.BaseData;
import com.vallenix.android.kids.app.data.CourseTheme;

import java.util.List;

public class LectureGroup extends BaseData {
    private int groupId;
    private String title;
    private List<Lecture> lectureList;
    /** The themes the group's lectures are sorted under (course pages); null when not sent. */
    private List<CourseTheme> courseThemeList;

    public String getTitle() {
        return title;
    }

    public List<Lecture> getLectureList() {
        return lectureList;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setLectureList(List<Lecture> lectureList) {
        this.lectureList = lectureList;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public List<CourseTheme> getCourseThemeList() {
        return courseThemeList;
    }
}
