/*
 * Robolectric tests of CourseWebActivity, opened through the app router with
 * WebBrowserActivityTest's openByRoute and enc helpers, against a StandInServer whose base URL is
 * placed in the ServerOverride property around each test. One test clicks the share button
 * repeatedly until the share sheet appears, checks the ShareInfo the sheet carries, and taps the
 * third app to get a toast. The other test waits for the activity to finish by itself for lecture
 * 301.
 */
package com.vallenix.android.kids.module.web;

import static com.vallenix.android.kids.module.web.WebBrowserActivityTest.enc;
import static com.vallenix.android.kids.module.web.WebBrowserActivityTest.openByRoute;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.vallenix.android.kids.R;
import com.vallenix.android.module.share.ShareInfo;
import com.vallenix.kids.common.share.KidsShareDialog;
import com.vallenix.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import unnamed.ServerOverride;

/** the course web page gets its lecture from the stand-in and shares it through the kids sheet. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class CourseWebActivityTest {
    private StandInServer server;

    @Before
    public void startServer() {
        server = StandInServer.start(0);
        System.setProperty(ServerOverride.PROPERTY, server.baseUrl());
    }

    @After
    public void stopServer() {
        System.clearProperty(ServerOverride.PROPERTY);
        server.stop();
    }

    @Test
    public void theShareButtonSharesTheLectureAndAMissingQqAppIsToldOf() throws Exception {
        // The page URL goes into the route's url parameter encoded and must reach the web view
        // verbatim.
        String page = server.baseUrl() + "/static/browser-course-101.html";
        CourseWebActivity course = openByRoute(CourseWebActivity.class,
                "/kids/browser/course?lectureId=101&url=" + enc(page)).get();
        assertEquals(page, shadowOf(course.webView).getLastLoadedUrl());

        Fragment sheet = null;
        // Up to 50 rounds of about 100 ms each. Clicks made before the lecture data arrives add no
        // sheet, so the loop clicks again until the tag is found.
        for (int i = 0; i < 50 && sheet == null; i++) {   // the button shares once the lecture has come
            Thread.sleep(100);
            shadowMainLooper().idle();
            course.findViewById(R.id.right_container).performClick();
            // This idle runs the fragment transaction the click committed, so that the lookup that
            // follows can see the sheet.
            shadowMainLooper().idle();
            sheet = course.getSupportFragmentManager().findFragmentByTag(KidsShareDialog.class.getName());
        }
        assertNotNull(sheet);
        // The sheet keeps its ShareInfo in its arguments under the class name as the key.
        ShareInfo info = (ShareInfo) sheet.getArguments().getSerializable(ShareInfo.class.getName());
        assertEquals("和我一起学自然拼读", info.getTitle());
        assertEquals(server.baseUrl() + "/static/browser-course-101.html", info.getJumpUrl());
        // The share text is the title and the jump URL joined with no separator.
        assertEquals("和我一起学自然拼读" + info.getJumpUrl(), info.getText());

        ViewGroup apps = ((KidsShareDialog) sheet).getDialog().findViewById(R.id.share_app_container);
        // Index 2 is the third app in the row. No such app is installed under Robolectric, so the
        // click is expected to end in the toast.
        apps.getChildAt(2).findViewById(R.id.share_app_icon).performClick();
        shadowMainLooper().idle();
        assertEquals("QQ未安装或版本太低", toastText());
    }

    /** The latest toast's text; ToastUtils shows its text in a view of its own. */
    private static String toastText() {
        Toast toast = ShadowToast.getLatestToast();
        // The plain ShadowToast text is returned when there is no toast, when text was recorded,
        // or when the view is not a group to search.
        if (toast == null || ShadowToast.getTextOfLatestToast() != null || !(toast.getView() instanceof ViewGroup)) {
            return ShadowToast.getTextOfLatestToast();
        }
        ViewGroup view = (ViewGroup) toast.getView();
        // The first TextView child wins. A group with no TextView yields null.
        for (int i = 0; i < view.getChildCount(); i++) {
            if (view.getChildAt(i) instanceof TextView) {
                return ((TextView) view.getChildAt(i)).getText().toString();
            }
        }
        return null;
    }

    @Test
    public void aLetterCourseLeavesForTheLetterPage() throws Exception {
        // Lecture 301 is routed without a url parameter, and the activity is expected to finish
        // itself once the lecture is known.
        CourseWebActivity course = openByRoute(CourseWebActivity.class, "/kids/browser/course?lectureId=301").get();
        // This polls for up to about five seconds, idling the main looper so that the server's
        // answer can be handled.
        for (int i = 0; i < 50 && !course.isFinishing(); i++) {
            Thread.sleep(100);
            shadowMainLooper().idle();
        }
        assertTrue(course.isFinishing());
    }
}
