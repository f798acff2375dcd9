/*
 * Robolectric tests that launch MainActivity against a local StandInServer whose offered version
 * is set per test, then look in the activity's fragment manager for the update dialog it added, if
 * any. Each test first calls offer to configure the server over HTTP, then builds and sets up the
 * activity, then calls settle so the version request can answer and the dialog transaction can run
 * on the main looper. The ServerOverride system property holds the server's base URL from before
 * any activity is built until after the test, and the AppUpdateManager singleton is dropped on
 * both sides.
 */
package com.vallenix.android.kids.module.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.AppUtils;
import com.vallenix.android.kids.AppDriver;
import com.vallenix.android.kids.MainActivity;
import com.vallenix.android.kids.R;
import com.vallenix.standin.StandInServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import unnamed.AppUpdateManager;
import unnamed.ServerOverride;

/** The update check MainActivity runs on resume, against the version the stand-in offers. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class UpdateCheckTest {
    /**
     * A new server is started before every test, and its base URL feeds both the override property
     * and offer.
     */
    private StandInServer server;

    @Before
    public void startServer() {
        // the update manager lives as long as the process: each test starts, and leaves the next one, without it
        AppDriver.forgetSingleton(AppUpdateManager.class);
        server = StandInServer.start(0);
        // This must be set before the activity is built, because the update check runs while
        // setup() resumes the activity.
        System.setProperty(ServerOverride.PROPERTY, server.baseUrl());
    }

    @After
    public void stopServer() {
        System.clearProperty(ServerOverride.PROPERTY);
        server.stop();
        AppDriver.forgetSingleton(AppUpdateManager.class);
    }

    @Test
    public void sameVersionShowsNothing() throws IOException {
        // Offering exactly the installed version code is the boundary case: an equal code is not
        // newer, so neither dialog may be found.
        offer(AppUtils.getAppVersionCode(), false, "");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        // A null lookup means that no fragment was ever added under that class's tag.
        assertNull(dialog(main, UpdateClientDialog.class));
        assertNull(dialog(main, ForceUpdateClientDialog.class));
    }

    @Test
    public void newerVersionShowsTheUpdateDialog() throws IOException {
        // One above the installed code is the smallest newer version, and the description must
        // reach desc_view unchanged after URL encoding.
        offer(AppUtils.getAppVersionCode() + 1, false, "新增绘本跟读");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        DialogFragment update = dialog(main, UpdateClientDialog.class);
        assertEquals(UpdateClientDialog.class, update.getClass());
        // The dialog's layout views are looked up under its window's decor view.
        View view = update.getDialog().getWindow().getDecorView();
        assertEquals("新增绘本跟读", ((TextView) view.findViewById(R.id.desc_view)).getText().toString());
        // Without forceUpdate the user may dismiss the dialog, so the close button stays visible.
        assertEquals(View.VISIBLE, view.findViewById(R.id.close_button).getVisibility());

        // Earlier starts are cleared so that the next started activity is the one the confirm
        // click launches.
        shadowOf(main).clearNextStartedActivities();
        view.findViewById(R.id.confirm_button).performClick();
        Intent store = shadowOf(main).getNextStartedActivity();
        // The store intent points at this app's own details page, built from the package name.
        assertEquals("market://details?id=" + main.getPackageName(), store.getDataString());
    }

    @Test
    public void forcedUpdateCannotBeClosed() throws IOException {
        offer(AppUtils.getAppVersionCode() + 1, true, "请升级到最新版本");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        DialogFragment update = dialog(main, ForceUpdateClientDialog.class);
        // A non-cancelable dialog is not dismissed by the back key or an outside touch.
        assertFalse(update.isCancelable());
        View view = update.getDialog().getWindow().getDecorView();
        assertEquals(View.GONE, view.findViewById(R.id.close_button).getVisibility());
        view.findViewById(R.id.confirm_button).performClick();
        settle();
        // After confirm and a full settle, the forced dialog must still be showing.
        assertTrue(update.getDialog().isShowing());
    }

    /** Makes the stand-in offer this version (its own test switch, not an app path). */
    private void offer(int versionCode, boolean force, String desc) throws IOException {
        // The description is URL-encoded as UTF-8 so that non-ASCII text and characters such as &
        // survive as one query value.
        URL url = new URL(server.baseUrl() + "/standin/version?versionCode=" + versionCode + "&forceUpdate=" + force
                + "&updateDesc=" + URLEncoder.encode(desc, StandardCharsets.UTF_8));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        // Reading the whole body makes the server's configuration complete before the activity
        // asks for the version, and getInputStream throws an IOException on an HTTP error status,
        // which fails the test.
        try (InputStream in = connection.getInputStream()) {
            in.readAllBytes();
        }
    }

    private static DialogFragment dialog(MainActivity main, Class<? extends DialogFragment> type) {
        // Dialogs are expected to be added under their fully qualified class name as the fragment
        // tag.
        return (DialogFragment) main.getSupportFragmentManager().findFragmentByTag(type.getName());
    }

    private static void settle() {
        // Each of the 20 rounds advances the main looper's clock by 100 ms and also sleeps 100 ms
        // of real time, so the network thread gets about two seconds in all to deliver its answer.
        for (int i = 0; i < 20; i++) {
            shadowMainLooper().idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                // The interrupt flag is restored and the loop carries on, and every later sleep
                // then returns at once.
                Thread.currentThread().interrupt();
            }
        }
    }
}
