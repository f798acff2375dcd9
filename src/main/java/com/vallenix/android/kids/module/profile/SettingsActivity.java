/*
 * Settings screen with three rows: about, check for update and log out. The update row's check
 * mark mirrors AppUpdateManager's update state and is set once in initViews. Logging out takes two
 * steps. The row first opens LogOutDialog. Only when that dialog's button broadcast comes back
 * through onBroadcast does logOut clear the network session and restart at the login screen.
 */
package com.vallenix.android.kids.module.profile;

import android.content.Intent;
import android.os.Bundle;

import butterknife.BindView;

import com.vallenix.android.dialog.DefaultAlertDialogFragment;
import com.vallenix.android.router.annotation.Route;
import com.vallenix.kids.common.activity.KidsActivity;

import unnamed.Analytics;
import unnamed.AppUpdateManager;
import unnamed.BroadcastConfig;
import unnamed.DialogEvent;
import unnamed.NetworkUtils2;
import unnamed.Router;
import unnamed.UiUtils;

@Route("/kids/settings")
public class SettingsActivity extends KidsActivity {

    /**
     * These fields are filled in by SettingsActivity_ViewBinding; initViews dereferences all
     * three, so they must be bound before it runs.
     */
    @BindView(unnamed.R.id.about_kids_item_view)
    ProfileItemView aboutKidsItemView;
    @BindView(unnamed.R.id.check_update_item_view)
    ProfileItemView checkUpdateItemView;
    @BindView(unnamed.R.id.logout_item_view)
    ProfileItemView logoutItemView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    /**
     * updateCheckMark runs first, so the update row's check mark reflects the update state before
     * any clicks.
     */
    private void initViews() {

        updateCheckMark();

        aboutKidsItemView.setOnClickListener(view -> {
            Router.getInstance().open(
                    SettingsActivity.this,
                    "/about");
            Analytics.getInstance().logEvent(SettingsActivity.this.asBaseActivity(), "点击关于");
        });
        checkUpdateItemView.setOnClickListener(view -> {
            // With an update pending it shows the update prompt, passing true; otherwise the user
            // only gets a toast.
            if (AppUpdateManager.getInstance().isUpdateAvailable()) {
                AppUpdateManager.getInstance().showUpdateIfNeeded(SettingsActivity.this.asBaseActivity(), true);
            }else {
                UiUtils.showToast(getString(2131296818));
            }
        });
        logoutItemView.setOnClickListener(view -> {
            activityHelper.showDialog(LogOutDialog.class);
            Analytics.getInstance().logEvent(SettingsActivity.this.asBaseActivity(), "点击退出登陆");
        });
    }

    private void updateCheckMark() {
        if (AppUpdateManager.getInstance().isUpdateAvailable()) {
            checkUpdateItemView.showCheck();
        } else {
            checkUpdateItemView.hideCheck();
        }
    }

    @Override
    public BroadcastConfig getBroadcastConfig() {
        // Both dialog events are registered, but onBroadcast only acts on a button click, so
        // cancelling the dialog leaves the user signed in.
        return super.getBroadcastConfig()
                .addConfig("DIALOG_CANCELED", this)
                .addConfig("DIALOG_BUTTON_CLICKED", this);
    }

    @Override
    public void onBroadcast(Intent intent) {
        super.onBroadcast(intent);
        if ("DIALOG_BUTTON_CLICKED".equals(intent.getAction())) {
            // The match limits logout to button clicks from LogOutDialog shown by this activity,
            // not from any other dialog.
            if (new DialogEvent(intent).matches(this, LogOutDialog.class)) {
                logOut();
            }
        }
    }

    private void logOut() {
        NetworkUtils2 netUtils = NetworkUtils2.getInstance();
        netUtils.reset();
        netUtils.clearCookies();
        netUtils.logout();
        // NEW_TASK with CLEAR_TASK empties the task, so pressing back on the login screen cannot
        // return to settings; finish also ends this activity.
        Router.getInstance().openWithFlags(asBaseActivity(), "/login", 0,
                Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        finish();
    }

    /**
     * Confirmation dialog whose message comes from a string resource; its button click is what
     * onBroadcast matches above.
     */
    public static class LogOutDialog extends DefaultAlertDialogFragment {
        @Override
        protected String getMessage() {
            return getString(2131296785);
        }
    }

    @Override
    protected int getLayoutResId() {
        return 2130968858;
    }

}
