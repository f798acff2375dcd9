/*
 * Sets up Bugly crash reporting and upgrade checks for the app and tells whether the running
 * process is the app's main process. init fills a user strategy with the channel and version name,
 * and uploads only from the main process. It sets an hourly upgrade check and the activities
 * allowed to show upgrade prompts, then initialises Bugly and records the user id.
 */
package unnamed;

import io.reactivex.android.schedulers.AndroidSchedulers;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.text.TextUtils;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Collection;
import java.util.concurrent.TimeUnit;

public class CrashReportInit {

    public static void init(final Application application, String appId, String channel, String userId, boolean debug, Collection<Class<? extends Activity>> activityList) {
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(application);
        strategy.setAppChannel(channel);
        strategy.setAppVersion(AppUtils.getAppVersionName());
        strategy.setUploadProcess(isMainProcess());
        Beta.upgradeCheckPeriod = TimeUnit.HOURS.toMillis(1);
        // A null or empty list leaves the default activity set unchanged.
        if (!ObjectUtils.isEmpty(activityList)) {
            Beta.canShowUpgradeActs.addAll(activityList);
        }
        Bugly.setIsDevelopmentDevice(application, debug);
        Bugly.init(application, appId, debug, strategy);
        Bugly.setUserId(application, userId);

        // The native library is loaded after init, so a failure can be logged with the device
        // model and release and reported as a caught exception instead of crashing.
        try {
            System.loadLibrary("Bugly");
        } catch (Throwable e) {
            BuglyLog.e("Device", String.format("model:%s, release:%s", Build.MODEL, Build.VERSION.RELEASE));
            CrashReport.postCatchedException(e);
        }
    }

    /**
     * The process counts as main when its name equals the package name; if the name cannot be
     * read, it is assumed to be main.
     */
    static boolean isMainProcess() {
        int pid = android.os.Process.myPid();
        String processName = readProcessName(pid);
        String packageName = AppUtils.getAppPackageName();
        if (processName == null) {
            return true;
        }
        return processName.equals(packageName);
    }

    private static String readProcessName(int pid) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                // trim also strips the NUL that ends the cmdline entry, since it removes every
                // character at or below a space.
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable throwable) {
            LogUtils.error(throwable);
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                LogUtils.error(exception);
            }
        }
        return null;
    }
}
