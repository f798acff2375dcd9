/*
 * Holds the app's real startup work, as the Tinker delegate that KidsApplication names.
 * onBaseContextAttached runs first and installs MultiDex, then Tinker through Bugly's Beta.
 * onCreate then initializes the utility library in every process but returns early in any other
 * process. As a result, crash reporting, app and router setup, module setup, push registration and
 * the customer-service library wiring run only in the main process, in that order. Each prepared
 * share is recorded as an analytics event, and the customer-service library's statistics, logs and
 * course prefix are routed to the app's own managers.
 */
package com.vallenix.android.kids.app;

import com.xiaomi.mipush.sdk.MiPushClient;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import com.blankj.utilcode.util.ProcessUtils;
import com.blankj.utilcode.util.Utils;
import com.easemob.helpdeskdemo.logic.EasemobLogic;
import com.easemob.helpdeskdemo.statistics.MobclickAgent;
import com.easemob.helpdeskdemo.statistics.Statistics;
import com.easemob.helpdeskdemo.utils.CourseSetAgent;
import com.easemob.helpdeskdemo.utils.CourseSetManager;
import com.vallenix.android.kids.MainActivity;
import com.vallenix.android.kids.module.web.WebBrowserActivity;
import com.vallenix.android.module.feed.activity.DetailActivity;
import com.vallenix.android.module.share.ShareInfo;
import com.vallenix.android.moudle.kids.livevideo.LiveActivity;
import com.vallenix.android.moudle.kids.livevideo.OfflineActivity;
import com.vallenix.module.kids.expert.courses.ExpertCourseDetailActivity;
import com.vallenix.module.kids.expert.introduction.ExpertCourseIntroActivity;
import com.vallenix.module.kids.pronunciation.lecturegame.LessonWordGameActivity;
import com.vallenix.module.kids.pronunciation.lessonreport.LessonReportActivity;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.tinker.entry.DefaultApplicationLike;

import java.util.Collections;
import java.util.HashMap;

import unnamed.Analytics;
import unnamed.StatisticsManager;
import unnamed.AppInitializer;
import unnamed.AddressDataInitializer;
import unnamed.UserActionBroadcasts;
import unnamed.ShareConfig;
import unnamed.ShareManager;
import unnamed.ShareStrategy;
import unnamed.VideoDbManager;
import unnamed.Router;
import unnamed.CrashReportInit;
import unnamed.ModuleInitializer;

public class KidsApplicationLike extends DefaultApplicationLike {

    public KidsApplicationLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag, long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
    }

    protected void initBugly(Application context) {
        CrashReportInit.init(context, "YOUR_BUGLY_APP_ID", "unreleased", "-1", false, Collections.singleton(MainActivity.class));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Utils.init runs in every process, and it runs before the process check, which comes from
        // the same library.
        Utils.init(getApplication());
        // Secondary processes stop here, so none of the SDKs, receivers or delegates below are set
        // up in them.
        if (!ProcessUtils.isMainProcess()) {
            return;
        }
        initBugly(getApplication());
        AppInitializer.initApp(getApplication());
        Router.getInstance().init(getApplication());
        initModule();
        MiPushClient.registerPush(getApplication(), "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
        initEasemob();
    }

    @Override
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);
        // MultiDex must be installed during the attach step, before Tinker and before onCreate.
        // This lets classes outside the primary dex load on platforms without native multidex
        // support.
        MultiDex.install(base);
        Beta.installTinker(this);
    }

    @TargetApi(14)
    public void registerActivityLifecycleCallback(Application.ActivityLifecycleCallbacks callbacks) {
        getApplication().registerActivityLifecycleCallbacks(callbacks);
    }

    private void initModule() {
        VideoDbManager.getInstance().init(getApplication());
        UserActionBroadcasts.registerReceivers(getApplication());
        AddressDataInitializer.getInstance().init(getApplication());

        // ShareConfig receives its context and server URL before initShare registers the SDKs and
        // the callback.
        ShareConfig.getInstance().setContext(getApplication());
        ShareConfig.getInstance().setServerUrl("YOUR_WECHAT_APP_ID");
        initShare();
        ModuleInitializer.getInstance().init(getApplication());
    }

    private void initShare() {
        ShareManager.registerSdks(
                "YOUR_QQ_APP_ID", "YOUR_WECHAT_APP_ID", "YOUR_WEIBO_APP_KEY",
                2130903042);

        // Only onPrepare does any work here. It turns the sharing screen's class name and the
        // share type into a single analytics event.
        ShareManager.setCallback(new ShareStrategy.ShareCallback() {
            @Override
            public void onPrepare(int shareType, String controllerClass) {
                // from stays empty for any screen not listed below, and an empty value blocks the
                // event at the final check.
                String from = "";
                if (LessonReportActivity.class.getName().equals(controllerClass)) {
                    from = "学习报告";
                } else if (LiveActivity.class.getName().equals(controllerClass)
                        || OfflineActivity.class.getName().equals(controllerClass)) {
                    from = "公开课";
                } else if (DetailActivity.class.getName().equals(controllerClass)
                        || WebBrowserActivity.class.getName().equals(controllerClass)) {
                    from = "资讯";
                } else if (ExpertCourseIntroActivity.class.getName().equals(controllerClass)
                        || ExpertCourseDetailActivity.class.getName().equals(controllerClass)) {
                    from = "专家课";
                } else if (LessonWordGameActivity.class.getName().equals(controllerClass)) {
                    from = "课程游戏";
                }
                // Share types 0 to 4 each map to an event name; any other type leaves this empty.
                String targetToWhat = "";
                if (shareType == 1) {
                    targetToWhat = "微信分享";
                } else if (shareType == 0) {
                    targetToWhat = "朋友圈分享";
                } else if (shareType == 2) {
                    targetToWhat = "QQ分享";
                } else if (shareType == 3) {
                    targetToWhat = "QQ空间分享";
                } else if (shareType == 4) {
                    targetToWhat = "微博分享";
                }
                // An event is logged only when both the screen and the share type matched. For
                // example, shareType 2 from LiveActivity logs "QQ分享" with 来源 set to "公开课".
                // shareType 2 from an unlisted screen, or shareType 5 from any screen, logs
                // nothing.
                if (!TextUtils.isEmpty(from) && !TextUtils.isEmpty(targetToWhat)) {
                    HashMap<String, String> extra = new HashMap<String, String>();
                    extra.put("来源", from);
                    Analytics.getInstance().logEventWithParams(getApplication(), targetToWhat, extra);
                }
            }

            @Override
            public void onUnavailable() {

            }

            @Override
            public void onFetchFailed(Throwable e) {

            }

            @Override
            public void onShareStart(ShareInfo shareInfo) {

            }

            @Override
            public void onInfoReady(ShareInfo shareInfo) {

            }

            @Override
            public void onShareFailed(ShareInfo shareInfo, Throwable error) {

            }

            @Override
            public void onShareSuccess(ShareInfo shareInfo) {

            }

            @Override
            public void onShareCancel(ShareInfo shareInfo) {

            }
        });
    }

    private void initEasemob() {
        // Each of the four onEvent overloads is forwarded to a StatisticsManager call. The
        // two-argument form drops the context, because trackEvent takes only the event id.
        EasemobLogic.getInstance().setMobclickAgent(new MobclickAgent(new Statistics() {
            @Override
            public void onEvent(Context context, String eventId, HashMap<String, String> map) {
                StatisticsManager.getInstance().trackEventWithParams(context, eventId, map);
            }

            @Override
            public void onEvent(Context context, String eventId) {
                StatisticsManager.getInstance().trackEvent(eventId);
            }

            @Override
            public void onEvent(String keyEvent, String keyFrom, String keyId, int durationOnEvent) {
                StatisticsManager.getInstance().trackTimedKeyEvent(keyEvent, keyFrom, keyId, durationOnEvent);
            }

            @Override
            public void onEvent(String keyEvent, String keyFrom, String keyId) {
                StatisticsManager.getInstance().trackKeyEvent(keyEvent, keyFrom, keyId);
            }
        }));
        // Each delegate below is created as an anonymous instance and attached to the EasemobLogic
        // singleton through delegate().
        new EasemobLogic.ActivitySwitchDelegate() {
            @Override
            public void toLectureDetail(Context context, String lectureId) {
            }
        }.delegate(EasemobLogic.getInstance());
        // Each log level is forwarded unchanged to the matching BuglyLog method, with the same tag
        // and message.
        new EasemobLogic.BuglyLogDelegate() {
            @Override
            public void v(String tag, String msg) {
                BuglyLog.v(tag, msg);
            }

            @Override
            public void d(String tag, String msg) {
                BuglyLog.d(tag, msg);
            }

            @Override
            public void i(String tag, String msg) {
                BuglyLog.i(tag, msg);
            }

            @Override
            public void w(String tag, String msg) {
                BuglyLog.w(tag, msg);
            }

            @Override
            public void e(String tag, String msg) {
                BuglyLog.e(tag, msg);
            }
        }.delegate(EasemobLogic.getInstance());
        // The course-set agent always reports the fixed prefix "shaoer".
        EasemobLogic.getInstance().setCourseSetAgent(new CourseSetAgent(new CourseSetManager() {
            @Override
            public String getCurrentTrumanPrefix() {
                return "shaoer";
            }
        }));
    }
}
