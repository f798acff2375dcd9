/*
 * Drives JumpUrlRouteLogic.routeUrl from a LoginActivity host under Robolectric. It checks which
 * intent, if any, each kind of URL starts: a routed path, an unknown scheme, an empty string and a
 * web URL. One StandInServer serves the whole class, and its base URL is published through the
 * ServerOverride system property before the first test and cleared after the last. Each test
 * builds a fresh host, calls routeUrl, then reads the started intent or the latest dialog from
 * Robolectric's shadows.
 */
package com.vallenix.android.kids.app.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.vallenix.android.kids.module.portal.LoginActivity;
import com.vallenix.android.module.feed.activity.DetailActivity;
import com.vallenix.standin.StandInServer;

import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import unnamed.ServerOverride;

/** a jump URL from server data opens its screen, the browser, or asks for a newer app. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class JumpUrlRouteLogicTest {
    /**
     * Static because the JUnit class-level hooks below can only reach static state, so one server
     * is shared by every test.
     */
    private static StandInServer server;

    @BeforeClass
    public static void startServer() {
        // Port 0 asks for any free port, so the real address is known only from baseUrl()
        // afterwards.
        server = StandInServer.start(0);
        System.setProperty(ServerOverride.PROPERTY, server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        // Cleared before the server stops, so later classes in the same JVM do not inherit an
        // address nothing listens on.
        System.clearProperty(ServerOverride.PROPERTY);
        server.stop();
    }

    private LoginActivity host() {
        // setup() takes the activity through create, start and resume. Idling the main looper then
        // runs work those callbacks posted, so routeUrl starts from a settled screen.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        shadowMainLooper().idle();
        return activity;
    }

    @Test
    public void routedUrlOpensItsScreen() {
        LoginActivity host = host();
        // The query value reaches the target as a string extra, which is why id=6 is checked as
        // the text "6" rather than an int.
        JumpUrlRouteLogic.routeUrl(host, "/android/article/detail?id=6", null);

        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("6", opened.getStringExtra("id"));
    }

    @Test
    public void otherUrlAsksForANewerVersionAndOpensTheUpdatePage() {
        LoginActivity host = host();
        JumpUrlRouteLogic.routeUrl(host, "kidsgame://levels/7", null);
        // The dialog appears through posted work, so the looper must idle before getLatestDialog
        // can see it.
        shadowMainLooper().idle();

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The expected text is looked up as a resource on the host, so the check follows the app's
        // own string rather than a copy of it.
        assertEquals(host.getString(2131296789),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Clicking the positive button starts the update intent. Idling again lets any posted
        // start land before it is read.
        shadowMainLooper().idle();

        Intent update = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, update.getAction());
        // The market URI ends with the app's own package name, so it is built from the host rather
        // than written out.
        assertEquals("market://details?id=" + host.getPackageName(), update.getDataString());
    }

    @Test
    public void emptyUrlDoesNothing() {
        LoginActivity host = host();
        JumpUrlRouteLogic.routeUrl(host, "", null);

        // getNextStartedActivity returns null when nothing was started after the host's setup,
        // which is how "does nothing" is checked.
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    /**
     * When the route table class is absent, Assume marks this test as skipped rather than failed.
     */
    @Test
    public void unroutedWebUrlOpensTheBrowser() {
        // "/browser" is in the kids route table, which is built once all its screens compile
        Assume.assumeTrue(exists("com.vallenix.android.router.route.VallenixRouter"));
        LoginActivity host = host();
        JumpUrlRouteLogic.routeUrl(host, "https://example.org/activity?id=3", null);

        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals("com.vallenix.android.kids.module.web.WebBrowserActivity", opened.getComponent().getClassName());
        // The whole URL, query included, reaches the browser screen unchanged in its "url" extra.
        assertEquals("https://example.org/activity?id=3", opened.getStringExtra("url"));
    }

    /**
     * Returns true only when the class can be loaded. A missing class yields false instead of an
     * exception.
     */
    private static boolean exists(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
