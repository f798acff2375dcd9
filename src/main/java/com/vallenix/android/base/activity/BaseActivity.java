/*
 * Common base for the app's activities on top of FbActivity: it binds views and injects intent
 * extras on creation, logs resume and pause, and applies exit transitions chosen by intent flags
 * when finishing. Dialogs are shown through the helper made by createController, which showTip
 * uses with the TipDialog class. On API 23 and up, each setContentView also colours the status bar
 * from getStatusBarColorId.
 */
package com.vallenix.android.base.activity;

import unnamed.R;



import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.vallenix.android.common.activity.FbActivity;
import com.vallenix.android.dialog.DefaultAlertDialogFragment;
import com.vallenix.android.dialog.ProgressDialogFragment;
import com.tencent.bugly.crashreport.BuglyLog;

import unnamed.ActivityDialogLauncher;
import unnamed.ActivityTransitions;
import unnamed.LogUtils;
import unnamed.DialogLauncher;
import unnamed.Router;
import com.jaeger.library.StatusBarUtil;

public abstract class BaseActivity extends FbActivity {
    /**
     * Subclasses change the dialog helper by overriding createController, not this method.
     */
    @Override
    protected DialogLauncher createActivityHelper() {
        return createController();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs after the base onCreate, so ButterKnife binding and Router extra injection are done
        // before subclass code following its own super call.
        ButterKnife.bind(this);
        Router.getInstance().injectExtras(this);
    }

    @Override
    protected void onResume(){
        super.onResume();
        LogUtils.logDebug(TAG, getClass().getName() + " resume");
        // Records the current screen name in the crash report log on every resume.
        BuglyLog.d("page", getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtils.logDebug(TAG, getClass().getName() + " pause");
    }

    @Override
    public void finish() {
        super.finish();

        // The two flags are checked independently after super.finish; if both extras are true,
        // both transition helpers run in this order.
        if (getIntent().getBooleanExtra("anim_left_right", false)) {
            ActivityTransitions.finishLeftRight(this);
        }

        if (getIntent().getBooleanExtra("anim_up_down", false)) {
            ActivityTransitions.finishUpDown(this);
        }
    }

    public static class ModelLoadingDialog extends ProgressDialogFragment {

        @Override
        protected String getMessage() {
            return getString(R.string.loading);
        }

        /**
         * Cancelling this loading dialog also closes the hosting activity, unlike
         * LoadingDataDialog below.
         */
        @Override
        protected void onCancelled() {
            super.onCancelled();

            getActivity().finish();
        }
    }

    public static class TipDialog extends DefaultAlertDialogFragment {
        private String message;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            // Reads the text showTip stores under the same "tip.message" key; without arguments
            // the title stays null.
            if (getArguments() != null) {
                message = getArguments().getString("tip.message");
            }
        }

        @Override
        protected String getTitle() {
            return message;
        }

        @Override
        protected String getNegativeButtonText() {
            return "";
        }
    }

    public static class LoadingDataDialog extends ProgressDialogFragment {
        @Override
        protected String getMessage() {
            return getString(R.string.loading);
        }
    }

    protected ActivityDialogLauncher createController() {
        return new ActivityDialogLauncher<>(this);
    }

    @Override
    public void onBroadcast(Intent intent) {
        super.onBroadcast(intent);
    }

    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);

        // Status bar colouring is skipped below API 23.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            applyStatusBarColor();
        }
    }
    protected void applyStatusBarColor() {
        setStatusBarColor(getStatusBarColorId());
    }

    /**
     * Takes a colour resource ID, resolves it and applies it with a zero alpha argument; a pure
     * white bar is switched to light mode so its icons stay visible.
     */
    protected void setStatusBarColor(int statusBarColor) {
        int color = getResources().getColor(statusBarColor);
        StatusBarUtil.setColor(this, color, 0);
        if (color == Color.WHITE) {
            StatusBarUtil.setLightMode(this);
        }
    }

    protected int getStatusBarColorId() {
        return R.color.statusbar_bg;
    }

    protected void showTip(String message) {
        Bundle args = new Bundle();
        args.putString("tip.message", message);
        activityHelper.showDialog(TipDialog.class, args);
    }

    protected void handleIllegalCall() {
        Toast.makeText(this, R.string.illegal_call, Toast.LENGTH_SHORT).show();
        finish();
    }

    protected BaseActivity asBaseActivity() {
        return this;
    }

    /**
     * Turns off the base theme support for every subclass that does not override this.
     */
    @Override
    public boolean isThemeEnable() {
        return false;
    }

    private static final String TAG = BaseActivity.class.getName();
}
