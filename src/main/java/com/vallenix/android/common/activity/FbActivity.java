/*
 * Base activity that forwards each lifecycle step to a DialogLauncher supplied by the subclass,
 * keeps paused, stopped and destroyed flags, and answers two broadcasts. "kill.activity" finishes
 * pages whose class matches, and "update.theme" reapplies the theme. onCreate sets the layout
 * (which triggers field injection) and the window background, applies the theme, and only then
 * creates the helper. A theme update that arrives while the page is paused is held in themePending
 * and applied on the next onResume. Menu and back presses go to the helper first and reach the
 * framework only when it declines.
 */
package com.vallenix.android.common.activity;

import unnamed.R;



import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;

import com.vallenix.android.common.annotation.Injector;

import java.util.List;

import unnamed.LogUtils;
import unnamed.Registrar;
import unnamed.RequestTracker;
import unnamed.AppContextHolder;
import unnamed.DialogLauncher;
import unnamed.BroadcastConfigProvider;
import unnamed.BroadcastConfig;
import unnamed.KillActivityIntent;
import unnamed.StatisticsManager;
import unnamed.Themeable;
import unnamed.ThemeUtils;

public abstract class FbActivity extends FragmentActivity implements Registrar, BroadcastConfig.BroadcastCallback, BroadcastConfigProvider, Themeable {
    /**
     * Handed out through getPolicy as this page's RequestTracker.
     */
    protected RequestTracker uiState = new RequestTracker();
    protected DialogLauncher activityHelper;
    private List<BackPressHandler> backPressHandlers;
    /**
     * Starts false, so the theme call made from onCreate applies at once instead of being
     * deferred.
     */
    private boolean paused = false;
    private boolean stopped = false;
    private boolean destroyed = false;
    /**
     * Set when a theme broadcast arrives while paused, and cleared once onResume has applied it.
     */
    private boolean themePending = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A value of 0 means no layout; getLayoutResId defaults to getLayoutId, which returns 0
        // unless overridden.
        if(getLayoutResId() != 0) setContentView(getLayoutResId());
        // Raw background first; refreshTheme replaces it with the themed resource when themes are
        // enabled.
        if(getBackgroundResId() != 0) getWindow().setBackgroundDrawableResource(getBackgroundResId());

        // init=true skips refreshing the decor view, since its views were just inflated.
        applyThemeOrDefer(true);

        // The helper exists only from here on, so applyTheme overrides and code run by
        // setContentView must not touch activityHelper.
        activityHelper = this.createActivityHelper();
        activityHelper.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        stopped = false;
        activityHelper.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marks this page as the current one; onBroadcast uses this to keep the foreground page
        // from being killed.
        AppContextHolder.getInstance().setCurrentActivity(this);
        activityHelper.onResume();
        paused = false;
        StatisticsManager.getInstance().getPageTracker().onPageStart(getClass().getSimpleName());
        // Runs after paused is cleared, applying any theme change that arrived in the background.
        applyPendingTheme();
    }

    @Override
    protected void onPause() {
        super.onPause();
        activityHelper.onPause();
        // From here until the next resume, theme broadcasts only set themePending.
        paused = true;
        StatisticsManager.getInstance().getPageTracker().onPageEnd(getClass().getSimpleName());
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopped = true;
        activityHelper.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;
        activityHelper.onDestroy();
    }

    @Override
    public boolean isPageDestroyed() {
        return destroyed;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        activityHelper.onSaveInstanceState(outState);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The helper gets the first chance, and a true result consumes the item.
        if (!activityHelper.onOptionsItemSelected(item)) {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // handlers are consulted from the most recently added one
        if (backPressHandlers != null) {
            while (backPressHandlers.size() > 0) {
                BackPressHandler handler = backPressHandlers.get(backPressHandlers.size() - 1);
                backPressHandlers.remove(handler);
                if (handler.onBackPressed()) {
                    return;
                }
            }
        }

        // If the framework back press throws, the error is logged and swallowed, so the page stays
        // open.
        if (!activityHelper.onBackPressed()) {
            try {
                super.onBackPressed();
            } catch (Exception ex) {
                LogUtils.logError(this, "super.onBackPressed failed", ex);
            }
        }
    }

    public boolean isPaused() {
        return paused;
    }

    public boolean isStopped() {
        return stopped;
    }

    @Override
    public RequestTracker getPolicy() {
        return this.uiState;
    }

    @Override
    public BroadcastConfig getBroadcastConfig() {
        // Subscribes this page to both actions, with itself as the callback for each.
        return new BroadcastConfig().addConfig("kill.activity", this)
                               .addConfig("update.theme", this);
    }

    /**
     * This page, for code shared with fragments that asks for "the activity".
     */
    public FbActivity getActivity() {
        return this;
    }

    /**
     * True once the page is finishing or destroyed, for callbacks that may arrive after it closed.
     */
    public boolean isActivityDestroyed() {
        // Activity.isDestroyed needs API level 17 or higher.
        return isFinishing() || isDestroyed();
    }

    /**
     * Same as isActivityDestroyed, under the name some pages use.
     */
    public boolean isInvalid() {
        return isActivityDestroyed();
    }

    /**
     * This page as a Context, for code shared with views and fragments.
     */
    public Context getContext() {
        return this;
    }

    public DialogLauncher getActivityHelper() {
        return activityHelper;
    }

    @Override
    public void onBroadcast(Intent intent) {
        // The current foreground activity is never finished here, even for "all". For example,
        // name "all" finishes every other FbActivity that receives it, while "LoginActivity"
        // finishes only pages with that simple class name.
        if (intent.getAction().equals("kill.activity")
                && this != AppContextHolder.getInstance().getCurrentActivity()) {
            KillActivityIntent msg = new KillActivityIntent(intent);
            String name = msg.getActivityName();
            if (name.equals("all") || name.equals(getClass().getSimpleName())) {
                LogUtils.logInfo(this, "finish : " + getClass().getSimpleName());
                finish();
            }
        } else if (intent.getAction().equals("update.theme")) {
            applyThemeOrDefer(false);
        }
    }

    /**
     * Does nothing and sets no pending flag when themes are disabled; init is passed on to
     * refreshTheme.
     */
    private void applyThemeOrDefer(boolean init) {
        if (!isThemeEnable()) {
            return;
        }

        // a paused activity refreshes its theme on the next resume
        if (isPaused()) {
            themePending = true;
        } else {
            refreshTheme(init);
        }
    }

    private void applyPendingTheme() {
        if (themePending) {
            refreshTheme(false);
            themePending = false;
        }
    }

    /**
     * Calls the subclass's applyTheme, swaps the window background for the id ThemeUtils maps it
     * to, and, unless init, walks the decor view with refreshView.
     */
    public void refreshTheme(boolean init) {
        applyTheme();
        if (getBackgroundResId() != 0) {
            getWindow().setBackgroundDrawableResource(ThemeUtils.getThemeResId(
                    FbActivity.this, getBackgroundResId()));
        }
        if (!init) {
            ThemeUtils.refreshView(getWindow().getDecorView());
        }
    }

    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
        // Each call injects ViewId fields from the newly set layout into this activity.
        Injector.inject(this, this);
    }

    @Override
    public void register(Class clazz) {
        activityHelper.register(clazz);
    }

    @Override
    public void unregister(Class clazz) {
        activityHelper.unregister(clazz);
    }

    /**
     * Default window background; override to return 0 to leave the window background unset.
     */
    protected int getBackgroundResId() {
        return R.drawable.bg_window;
    }

    /**
     * Called by FbFragment from onSaveInstanceState and onActivityCreated; empty by default.
     */
    public void saveFragmentState(Fragment fragment, Bundle outState) {
    }

    public void restoreFragmentState(Fragment fragment, Bundle savedInstanceState) {
    }

    protected int getLayoutResId() {
        return getLayoutId();
    }

    /**
     * The layout under the name some pages override; 0 means no layout.
     */
    protected int getLayoutId() {
        return 0;
    }

    /**
     * Called once in onCreate; every lifecycle forward uses the result without a null check.
     */
    protected abstract DialogLauncher createActivityHelper();

    @Override
    public abstract boolean isThemeEnable();

    @Override
    public void applyTheme() {
    }

    public interface BackPressHandler {
        boolean onBackPressed();
    }
}
