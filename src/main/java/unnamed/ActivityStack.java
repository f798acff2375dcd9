package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.vallenix.android.common.activity.FbActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's live FbActivity screens in the order they were created, kept from the activity
 * lifecycle callbacks (registered by AppModule.init).
 */
public class ActivityStack implements Application.ActivityLifecycleCallbacks {
    private static final ActivityStack instance = new ActivityStack();

    private final List<FbActivity> activities = new ArrayList<>();

    public static ActivityStack getInstance() {
        return instance;
    }

    private ActivityStack() {
    }

    /**
     * The screen created last, or null.
     */
    public synchronized FbActivity getTopActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    /**
     * The screen under the top one, or null.
     */
    public synchronized FbActivity getPreviousActivity() {
        return activities.size() < 2 ? null : activities.get(activities.size() - 2);
    }

    /**
     * Finishes every screen in the stack; current (the caller) last.
     */
    public void finishAll(Activity current) {
        List<FbActivity> copy;
        synchronized (this) {
            copy = new ArrayList<>(activities);
        }
        for (FbActivity activity : copy) {
            if (activity != current && !activity.isFinishing()) {
                activity.finish();
            }
        }
        if (current != null && !current.isFinishing()) {
            current.finish();
        }
    }

    @Override
    public synchronized void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (activity instanceof FbActivity) {
            activities.add((FbActivity) activity);
        }
    }

    @Override
    public synchronized void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
