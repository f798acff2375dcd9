/*
 * Keeps one shared instance that reaches the application through Utils.getApp and remembers the
 * foreground activity weakly. It also offers helpers that send local broadcasts, run code on the
 * main thread and pass an unauthorized answer to the account handler.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.blankj.utilcode.util.Utils;

import java.lang.ref.WeakReference;

/**
 * Application-wide access to the application context and the activity in front. The application
 * is the one given to Utils.init at start.
 */
public class AppContextHolder {
    private static final AppContextHolder instance = new AppContextHolder();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The reference is weak so a destroyed activity can still be collected; getCurrentActivity
     * then answers null, as it does before any activity was set.
     */
    private WeakReference<Activity> currentActivity;

    public static AppContextHolder getInstance() {
        return instance;
    }

    public Application getApplication() {
        return Utils.getApp();
    }

    public Context getContext() {
        return getApplication();
    }

    public Context getAppContext() {
        return getApplication().getApplicationContext();
    }

    /**
     * Set by each FbActivity when it resumes.
     */
    public void setCurrentActivity(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    public Activity getCurrentActivity() {
        return currentActivity == null ? null : currentActivity.get();
    }

    public void sendLocalBroadcast(Intent intent) {
        // The broadcast is delivered only within this app's process, through the support
        // LocalBroadcastManager.
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    public void sendLocalBroadcast(String action) {
        sendLocalBroadcast(new Intent(action));
    }

    public void sendActionBroadcast(String action) {
        sendLocalBroadcast(new Intent(action));
    }

    public void runOnUiThread(Runnable runnable) {
        // On the main thread the runnable runs at once, before this call returns; on any other
        // thread it is queued on the main looper and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    /**
     * A 401 from a server: the account handler renews the login.
     */
    public void handleUnauthorized() {
        // Until an account handler exists, this call does nothing.
        if (BaseAccountHandler.instance != null) {
            BaseAccountHandler.instance.refreshLogin();
        }
    }
}
