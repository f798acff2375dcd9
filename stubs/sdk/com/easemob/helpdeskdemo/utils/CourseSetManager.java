// Stand-in for the help-desk module's com.easemob.helpdeskdemo.utils.CourseSetManager (the
// Easemob help-desk SDK and its demo UI are not available): tells the help desk the app's course
// set prefix.
package com.easemob.helpdeskdemo.utils;

public interface CourseSetManager {

    String getCurrentTrumanPrefix();
}
