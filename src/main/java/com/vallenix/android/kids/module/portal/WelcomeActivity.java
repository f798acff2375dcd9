/*
 * Shows a full-screen splash for one second, then forwards to the next screen based on the stored
 * login state. onResume schedules gotoNext on the handler and onPause cancels it, so the wait
 * restarts each time the screen returns to the foreground. gotoNext sends a user with no saved
 * login to LoginActivity, a logged-in user without a child to /userEdit, and everyone else to
 * /kids/main, then finishes.
 */
package com.vallenix.android.kids.module.portal;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.os.Handler;
import android.view.WindowManager;

import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.business.common.model.User;
import com.vallenix.android.router.annotation.Route;
import com.vallenix.kids.common.data.ChildBean;

import unnamed.Analytics;
import unnamed.ChildManager;
import unnamed.NetworkUtils2;
import unnamed.Router;

@Route("/kids/welcome")
public class WelcomeActivity extends BaseActivity {
    /** The launch ad's views; no ad is served, so they stay hidden and the logo shows. */
    ViewGroup adLauncherContainer;
    ImageView adImageView;
    Button skipView;
    ImageView defaultWelcomeLogo;
    private final Handler handler = new Handler();
    /**
     * A single Runnable instance is kept so that removeCallbacks can match the exact object that
     * was posted.
     */
    private final Runnable gotoNextRunnable = this::gotoNext;

    @Override
    protected int getLayoutResId() {
        return 2130968885;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        Analytics.getInstance().logEvent(this, "App启动页展示");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Removing the pending post first keeps at most one in the queue, even if onResume runs
        // twice without an onPause in between.
        handler.removeCallbacks(gotoNextRunnable);
        handler.postDelayed(gotoNextRunnable, 1000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen before the delay ends cancels the navigation, and the next resume
        // schedules it again.
        handler.removeCallbacks(gotoNextRunnable);
    }

    /** The skip button of the launch ad: goes on at once. */
    void nextPage() {
        handler.removeCallbacks(gotoNextRunnable);
        gotoNext();
    }

    private void gotoNext() {
        User user = NetworkUtils2.getInstance().getUser();
        if (user == null) {
            startActivity(new Intent(this, LoginActivity.class));
        } else {
            ChildBean child = ChildManager.getInstance().getChild();
            if (child == null) {
                Router.getInstance().open(this, "/userEdit");
            } else {
                Router.getInstance().open(this, "/kids/main");
            }
        }
        // The splash finishes after starting any of the three targets, so going back does not
        // return to it.
        finish();
    }
}
