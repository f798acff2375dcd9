/*
 * Serves as the base Application. onCreate runs AppInitHelper, registers an app-wide local
 * receiver that passes each matching Intent to onBroadcast, using the filter built by
 * initBroadcastFilter, and then publishes the static instance. An activity lifecycle callback
 * counts started activities. When the first one starts after more than ten seconds in the
 * background, it sends a local "app.backgroundToForeground" broadcast.
 */
package com.vallenix.android.common;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import unnamed.AppBroadcast;
import unnamed.AppInitHelper;

@Deprecated
public abstract class FbApplication extends Application implements AppBroadcast.Listener {

    /**
     * Assigned only after the receiver is registered in onCreate, so getInstance returns null
     * before that point.
     */
    private static FbApplication instance;

    private BroadcastReceiver appScopeReceiver;

    /**
     * Starts at construction time, so an activity started within ten seconds of the app being
     * created sends no broadcast.
     */
    private long lastStopTime = System.currentTimeMillis();
    /**
     * Ten seconds in milliseconds.
     */
    private static final long BACKGROUND_TIME = 10 * 1000;
    /**
     * Count of activities that have started but not yet stopped; 0 means no activity is visible.
     */
    private int activityCount;

    public static FbApplication getInstance() {
        return instance;
    }

    public FbApplication() {
    }

    @Override
    public void onCreate() {
        super.onCreate();

        AppInitHelper.getInstance().init();

        appScopeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                FbApplication.this.onBroadcast(intent);
            }
        };

        IntentFilter filter = new IntentFilter();
        // Subclasses add the actions they want. The default adds none, so the receiver then gets
        // nothing.
        initBroadcastFilter(filter);
        // 注册App-Scope的BroadcastReceiver
        LocalBroadcastManager.getInstance(this).registerReceiver(appScopeReceiver, filter);

        instance = this;

        initActivityLifeCallback();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // 注销App-Scope的BroadcastReceiver
        LocalBroadcastManager.getInstance(this).unregisterReceiver(appScopeReceiver);
    }

    /**
     * Checks against the static instance's package manager and package name rather than this
     * object's.
     */
    public boolean hasPermission(String permission) {
        // 权限检查
        return FbApplication.getInstance().getPackageManager().checkPermission(permission,
                FbApplication.getInstance().getPackageName()) == PackageManager.PERMISSION_GRANTED;
    }

    private void initActivityLifeCallback() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Example: the last activity stopped at t, and a new one starts at t+15000 ms, so
                // the count is 0 and 15000 > 10000, and the broadcast is sent. A restart at t+5000
                // ms sends nothing.
                if (activityCount == 0 && System.currentTimeMillis() - lastStopTime > BACKGROUND_TIME) {
                    Intent intent = new Intent("app.backgroundToForeground");
                    LocalBroadcastManager.getInstance(getBaseContext()).sendBroadcast(intent);
                }
                activityCount++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Records the stop time that the next start compares against.
                activityCount--;
                lastStopTime = System.currentTimeMillis();
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * Hook that fills the filter used in onCreate; it does nothing by default.
     */
    protected void initBroadcastFilter(IntentFilter filter) {
    }

    /**
     * Receives each Intent that the app-scope receiver matches; it ignores them by default.
     */
    @Override
    public void onBroadcast(final Intent intent) {
    }

    public void memLeakCheck(Object o) {
    }

    public abstract void initAppConfig();

    public abstract void initSingletonFactory();

    public abstract void initDataSource();

    public abstract void initRuntime();

}
