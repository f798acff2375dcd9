/*
 * Base activity for the app's screens that adds a custom inflater factory, status bar setup, page
 * tracking and subscription cleanup to permission handling. onCreate creates the factory and sets
 * up the status bar on Android 6.0 and later; each setContentView reinstalls the factory before
 * inflating; onResume and onPause report to PageTracker; onDestroy removes what was registered
 * under this activity.
 */
package com.vallenix.kids.common.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;

import java.lang.reflect.Field;

import unnamed.InflaterFactory;
import unnamed.DisposableManager;
import unnamed.LogUtils;
import unnamed.StatusBarUtils;
import unnamed.PageTracker;

public abstract class KidsActivity extends BasePermissionActivity {

    private InflaterFactory viewFactory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Created before super.onCreate so it is ready if setContentView runs during the base
        // onCreate.
        viewFactory = new InflaterFactory();
        super.onCreate(savedInstanceState);
        initStatusBar();
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageTracker.track(this, "onActivityResume");
    }

    @Override
    protected void onPause() {
        super.onPause();
        PageTracker.track(this, "onActivityPause");
    }

    @Override
    protected int getStatusBarColorId() {
        return android.R.color.white;
    }

    protected void initStatusBar() {
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            StatusBarUtils.init(this);
        }
    }

    protected void releaseStatusBar() {
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            StatusBarUtils.release(this);
        }
    }

    @Override
    protected void setStatusBarColor(int color) {
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            super.setStatusBarColor(color);
        }
    }

    @Override
    public void setContentView(int layoutResId) {
        // 重置 mFactorySet 以便再次设置自定义的 Factory
        try {
            // LayoutInflater.setFactory throws once a factory is set; clearing the private
            // mFactorySet flag by reflection lets each setContentView install viewFactory again.
            // If reflection fails the error is logged and the layout inflates without reinstalling
            // it.
            Field field = LayoutInflater.class.getDeclaredField("mFactorySet");
            field.setAccessible(true);
            field.setBoolean(getLayoutInflater(), false);
            getLayoutInflater().setFactory(viewFactory);
        } catch (NoSuchFieldException e) {
            LogUtils.e(e);
        } catch (IllegalArgumentException e) {
            LogUtils.e(e);
        } catch (IllegalAccessException e) {
            LogUtils.e(e);
        }
        super.setContentView(layoutResId);
    }

    @Override
    protected void onDestroy() {
        // Disposes subscriptions registered under this activity, the key getObserverContext
        // returns, before the base teardown.
        DisposableManager.getInstance().removeDisposables(this);
        super.onDestroy();
    }

    /**
     * Tag for ApiObserver subscriptions: they are disposed in onDestroy with this activity's.
     */
    protected Object getObserverContext() {
        return this;
    }
}
