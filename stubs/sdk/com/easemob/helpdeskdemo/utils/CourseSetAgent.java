// Stand-in for the help-desk module's com.easemob.helpdeskdemo.utils.CourseSetAgent (the Easemob
// help-desk SDK and its demo UI are not available): holds the app's CourseSetManager for the help
// desk.
package com.easemob.helpdeskdemo.utils;

public class CourseSetAgent {

    private final CourseSetManager courseSetManager;

    public CourseSetAgent(CourseSetManager courseSetManager) {
        this.courseSetManager = courseSetManager;
    }
}
