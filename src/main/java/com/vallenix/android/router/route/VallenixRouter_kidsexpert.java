/*
 * Supplies three RouteProvider templates for the expert course screens, two of which point at
 * ExpertCourseIntroActivity.
 */
package com.vallenix.android.router.route;

import com.vallenix.module.kids.expert.courses.ExpertCourseDetailActivity;
import com.vallenix.module.kids.expert.introduction.ExpertCourseIntroActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.Route2;
import unnamed.RouteProvider;

/**
 *  专家课
 */
public class VallenixRouter_kidsexpert implements RouteProvider {
    @Override public List<Route2> routeList() {
        List<Route2> routes = new ArrayList<>();
        routes.add (new Route2("/kids/expert/intro", ExpertCourseIntroActivity.class));
        // This second intro template carries {courseId}/{lectureId}/{courseType} in that order,
        // which are the same three trailing segments that VallenixRouter_kidspronunciation uses
        // for its "/expLessonList" template.
        routes.add (new Route2("/expertLessonList/{courseId}/{lectureId}/{courseType}", ExpertCourseIntroActivity.class));
        routes.add (new Route2("/kids/expert/detail", ExpertCourseDetailActivity.class));
        return routes;
    }
}
