/*
 * Hosts the home screen: the activity places a HomeFragment in the window's content container and
 * passes results from the screens it started on to that fragment. On create it logs a page-view
 * event and, if the network is available, identifies the user. On every resume it checks for an
 * app update and asks for the startup permissions again.
 */
package com.vallenix.android.kids;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.vallenix.android.kids.module.home.HomeFragment;
import com.vallenix.android.router.annotation.Route;
import com.vallenix.kids.common.activity.BasePermissionActivity;

import org.json.JSONObject;

import unnamed.Analytics;
import unnamed.StatisticsManager;
import unnamed.AppUpdateManager;
import unnamed.NetworkUtils2;

@Route("/kids/main")
public class MainActivity extends BasePermissionActivity {

    @Override
    protected int getLayoutResId() {
        // This returns 0. The screen's content comes from the HomeFragment that onCreate adds to
        // android.R.id.content.
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyStatusBarColor();
        // After a recreation, the fragment manager restores the earlier fragment into the
        // container. A new HomeFragment is therefore added only when the container is empty;
        // without this check, the fragments would stack on top of each other.
        if (getSupportFragmentManager().findFragmentById(android.R.id.content) == null) {
            HomeFragment fragment = new HomeFragment();
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
        identifyUser();
        Analytics.getInstance().logEvent(this, "首页展示");
    }

    /**
     * Sends identify with empty params only while the network is available; otherwise this does
     * nothing.
     */
    private void identifyUser() {
        if (NetworkUtils2.getInstance().isAvailable()) {
            JSONObject params = new JSONObject();
            StatisticsManager.getInstance().identify(params);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both calls run on every resume, not only the first, including when the user returns from
        // another screen.
        AppUpdateManager.getInstance().checkUpdate(asBaseActivity());
        requestStartupPermissions();
    }

    /**
     * The fragment shown in the content container (the home fragment once created).
     */
    public Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    private void requestStartupPermissions() {
        checkAndRequest(new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Let the home fragment refresh after the screens it started return
        if (requestCode == 14843 || requestCode == 14845) {
            // resultCode is not checked, so the refresh runs whatever the started screen returned.
            // Nothing happens unless the container currently holds the HomeFragment.
            Fragment fragment = getSupportFragmentManager().findFragmentById(android.R.id.content);
            if (fragment instanceof HomeFragment) {
                ((HomeFragment) fragment).refreshHome(true);
            }
        } else if (requestCode == 14844) {
            // Unlike the two codes above, this one calls loadChildData before refreshHome(true).
            Fragment fragment = getSupportFragmentManager().findFragmentById(android.R.id.content);
            if (fragment instanceof HomeFragment) {
                ((HomeFragment) fragment).loadChildData();
                ((HomeFragment) fragment).refreshHome(true);
            }
        } else if (requestCode == 109) {
            // This code only calls refreshAdapter, without a full home refresh.
            Fragment fragment = getSupportFragmentManager().findFragmentById(android.R.id.content);
            if (fragment instanceof HomeFragment) {
                ((HomeFragment) fragment).refreshAdapter();
            }
        }
        // This runs for every request code, after the home fragment has been updated.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
