/*
 * Shows the course introduction image of the fragment's course.
 */
package com.vallenix.module.kids.expert.introduction;

/**
 * 专家课-课程介绍页
 */
public class ExpertCourseIntroFragment extends BaseWebIntroFragment {
    @Override
    protected String getIntroUrl() {
        return getCourse().getCourseIntroductionUrl();
    }
}
