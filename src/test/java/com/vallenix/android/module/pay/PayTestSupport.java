/*
 * Shared harness for the pay tests. start() copies everything written to System.out into a buffer,
 * starts a StandInServer, points the app at it through the ServerOverride system property, and
 * logs out any earlier session. stop() undoes these steps. logIn drives the real login form and
 * reads the SMS code from the copied output. The static helpers open routes, launch activities,
 * read toasts, and poll the main looper until a condition holds.
 */
package com.vallenix.android.module.pay;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.vallenix.android.kids.AppDriver;
import com.vallenix.android.kids.R;
import com.vallenix.android.kids.module.portal.LoginActivity;
import com.vallenix.standin.StandInServer;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import unnamed.NetworkUtils2;
import unnamed.Router;
import unnamed.ServerOverride;

/**
 * The stand-in server for the pay and address tests, a user logged in through the login form and
 * the app's router to open screens.
 */
public final class PayTestSupport {
    /**
     * Group 1 is the phone number and group 2 is the code, both digits only.
     */
    private static final Pattern SMS = Pattern.compile("\\[stand-in] SMS code for (\\d+): (\\d+)");

    /**
     * Captured when the object is built, so stop() can restore the stream that was in place before
     * start().
     */
    private final PrintStream originalOut = System.out;
    private final ByteArrayOutputStream log = new ByteArrayOutputStream();
    public StandInServer server;

    public void start() {
        AppDriver.enableClicks();
        // Each byte goes to the buffer and to the old stream; the buffer is locked because the
        // server may write from its own threads while code() reads it.
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                synchronized (log) {
                    log.write(b);
                }
                originalOut.write(b);
            }
        }, true));
        server = StandInServer.start(0);
        // Points the app's requests at this test's server; it must be set before any request is
        // made.
        System.setProperty(ServerOverride.PROPERTY, server.baseUrl());
        // Clears any session left by an earlier test, so logIn starts logged out.
        NetworkUtils2.getInstance().logout();
    }

    public void stop() {
        // Undoes start() in reverse order; the buffer itself is kept.
        System.clearProperty(ServerOverride.PROPERTY);
        server.stop();
        System.setOut(originalOut);
    }

    /** Logs in through the login form as a user would, with the SMS code the stand-in printed. */
    public void logIn(String phone) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.username_et)).setText(phone);
        login.findViewById(R.id.triggerVerifyCodeBtn).performClick();
        // The code is printed only once the server has handled the request, so the log is polled.
        waitFor(() -> code(phone) != null);
        ((EditText) login.findViewById(R.id.verifyCodeEt)).setText(code(phone));
        login.findViewById(R.id.loginBtn).performClick();
        waitFor(login::isFinishing);
    }

    /**
     * Scans the entire log and keeps the last match for this phone, so a newer code replaces an
     * older one; null until one is printed.
     */
    private String code(String phone) {
        String text;
        synchronized (log) {
            text = new String(log.toByteArray(), StandardCharsets.UTF_8);
        }
        String code = null;
        Matcher m = SMS.matcher(text);
        while (m.find()) {
            if (m.group(1).equals(phone)) {
                code = m.group(2);
            }
        }
        return code;
    }

    /** Opens a route as a link in the app would; answers the started screen's intent. */
    public static Intent route(String url) {
        // Clears earlier starts so the intent returned is the one this url produced; a url with no
        // screen fails the assertion.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Router.getInstance().open(RuntimeEnvironment.getApplication(), url);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue("no screen for " + url, next != null);
        return next;
    }

    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The next screen the activity started (null if none). */
    public static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The text of the latest toast, also of one shown with its own view (utilcode's ToastUtils); null if none. */
    public static String latestToast() {
        // Plain toasts expose their text directly; if there is none, the text is searched for in
        // the custom view of the latest toast.
        if (org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null) {
            return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
        }
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        return toast == null ? null : textIn(toast.getView());
    }

    /**
     * Depth-first: the first TextView found returns its text; null if the tree has none.
     */
    private static String textIn(android.view.View view) {
        if (view instanceof android.widget.TextView) {
            return ((android.widget.TextView) view).getText().toString();
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                String text = textIn(((android.view.ViewGroup) view).getChildAt(i));
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }

    /** Runs the main looper until the condition holds; fails after 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        // 200 rounds of 50 ms give the 10 s limit. Each round first runs pending main-thread work,
        // then checks the condition.
        for (int i = 0; i < 200; i++) {
            shadowMainLooper().idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                // Real sleep gives background threads, such as network calls, time to answer.
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            // Also moves the looper's clock on by 50 ms, so delayed posts such as countdown ticks
            // fire.
            shadowMainLooper().idleFor(Duration.ofMillis(50));
        }
        throw new AssertionError("condition not met in time");
    }
}
