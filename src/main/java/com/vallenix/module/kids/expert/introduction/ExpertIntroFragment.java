/*
 * Shows the expert introduction image of the fragment's course.
 */
package com.vallenix.module.kids.expert.introduction;

/**
 * 专家课-专家介绍页
 */
public class ExpertIntroFragment extends BaseWebIntroFragment {
    @Override
    protected String getIntroUrl() {
        return getCourse().getExpertIntroduction();
    }
}
