// Stand-in for the help-desk module's com.easemob.helpdeskdemo.logic.EasemobLogic (the Easemob
// help-desk SDK and its demo UI are not available). It keeps what the app hands to the help desk:
// statistics and course-set agents, the current user's avatar, and the delegates for opening app
// screens and for logging.
package com.easemob.helpdeskdemo.logic;

import android.content.Context;

import com.easemob.helpdeskdemo.statistics.MobclickAgent;
import com.easemob.helpdeskdemo.utils.CourseSetAgent;

public class EasemobLogic {

    private static EasemobLogic instance;

    private MobclickAgent mobclickAgent;
    private CourseSetAgent courseSetAgent;
    private ActivitySwitchDelegate activitySwitchDelegate;
    private BuglyLogDelegate buglyLogDelegate;
    private String currUserAvatar;

    public static synchronized EasemobLogic getInstance() {
        if (instance == null) {
            instance = new EasemobLogic();
        }
        return instance;
    }

    private EasemobLogic() {
    }

    public void setMobclickAgent(MobclickAgent mobclickAgent) {
        this.mobclickAgent = mobclickAgent;
    }

    public void setCourseSetAgent(CourseSetAgent courseSetAgent) {
        this.courseSetAgent = courseSetAgent;
    }

    public void setCurrUserAvatar(String avatar) {
        this.currUserAvatar = avatar;
    }

    /**
     * Opens app screens on behalf of the help desk; delegate() installs it.
     */
    public abstract static class ActivitySwitchDelegate {

        public abstract void toLectureDetail(Context context, String lectureId);

        public void delegate(EasemobLogic logic) {
            logic.activitySwitchDelegate = this;
        }
    }

    /**
     * Receives the help desk's log lines; delegate() installs it.
     */
    public abstract static class BuglyLogDelegate {

        public abstract void v(String tag, String msg);

        public abstract void d(String tag, String msg);

        public abstract void i(String tag, String msg);

        public abstract void w(String tag, String msg);

        public abstract void e(String tag, String msg);

        public void delegate(EasemobLogic logic) {
            logic.buglyLogDelegate = this;
        }
    }
}
