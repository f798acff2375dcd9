/*
 * Shared fixture for the post tests. start copies System.out into a buffer while still echoing it,
 * starts a StandInServer on a free port, points the app at it and logs the app out; stop undoes
 * these steps. logIn drives the real login form, takes the SMS code from the captured output, then
 * logs in again over plain HTTP so that get reads the server with its own session cookie. The
 * static helpers open screens through the app router, pump the main looper until a condition
 * holds, and collect visible texts from view trees.
 */
package com.vallenix.android.kids.module.post;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.easemob.helpdeskdemo.R;
import com.vallenix.android.kids.module.portal.LoginActivity;
import com.vallenix.standin.StandInServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import unnamed.NetworkUtils2;
import unnamed.Router;
import unnamed.ServerOverride;

/**
 * The stand-in server for the post and message tests, a user logged in through the login form, the
 * app's router to open screens and a look at what the stand-in answers next.
 */
public final class PostTestSupport {
    /**
     * Each match is one printed code line: group 1 is the phone number and group 2 the code.
     */
    private static final Pattern SMS = Pattern.compile("\\[stand-in] SMS code for (\\d+): (\\d+)");

    private final PrintStream originalOut = System.out;
    /**
     * Everything printed during a test. It is guarded by its own monitor because writes and reads
     * can come from different threads.
     */
    private final ByteArrayOutputStream log = new ByteArrayOutputStream();
    public StandInServer server;
    /**
     * The name=value pair from the last Set-Cookie, sent with later get calls; null until logIn
     * runs.
     */
    private String cookie;

    public void start() {
        com.vallenix.android.kids.AppDriver.enableClicks();
        // Each byte goes both to the buffer and to the real output; the wrapping PrintStream
        // autoflushes.
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                synchronized (log) {
                    log.write(b);
                }
                originalOut.write(b);
            }
        }, true));
        // Port 0 lets the system pick a free port; baseUrl then gives the resulting address.
        server = StandInServer.start(0);
        System.setProperty(ServerOverride.PROPERTY, server.baseUrl());
        // Each test starts logged out in the app.
        NetworkUtils2.getInstance().logout();
    }

    public void stop() {
        // Reverses start: the property is cleared, the server stopped and the real output
        // restored.
        System.clearProperty(ServerOverride.PROPERTY);
        server.stop();
        System.setOut(originalOut);
    }

    /** Logs in through the login form as a user would, with the SMS code the stand-in printed. */
    public void logIn(String phone) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.username_et)).setText(phone);
        login.findViewById(R.id.triggerVerifyCodeBtn).performClick();
        // The code shows up in the output only after the request, so the buffer is polled for it.
        waitFor(() -> code(phone) != null);
        ((EditText) login.findViewById(R.id.verifyCodeEt)).setText(code(phone));
        login.findViewById(R.id.loginBtn).performClick();
        waitFor(login::isFinishing);
        // the same user again, for reading the stand-in directly
        String text = get("/android/users/phone/verification?phone=" + phone);
        assertTrue(text, text.contains("\"code\":0"));
        cookie = null;
        text = get("/android/users/quicklogin?phone=" + phone + "&verification=" + code(phone));
        assertTrue(text, text.contains("\"code\":0"));
    }

    private String code(String phone) {
        String text;
        synchronized (log) {
            text = new String(log.toByteArray(), StandardCharsets.UTF_8);
        }
        String code = null;
        Matcher m = SMS.matcher(text);
        // Later lines overwrite earlier matches for the same phone; the result is null while no
        // code has been printed.
        while (m.find()) {
            if (m.group(1).equals(phone)) {
                code = m.group(2);
            }
        }
        return code;
    }

    /** What the stand-in answers to a GET, as the logged-in user. */
    String get(String path) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
            if (cookie != null) {
                connection.setRequestProperty("Cookie", cookie);
            }
            // getHeaderField sends the request, so the Cookie header must be set before this. A
            // new Set-Cookie keeps only its first name=value part and drops attributes such as
            // Path.
            String set = connection.getHeaderField("Set-Cookie");
            if (set != null) {
                cookie = set.split(";")[0];
            }
            // Status 400 and above read the error stream, so a failing answer's body still comes
            // back as text.
            try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            // Any I/O failure fails the test at once.
            throw new AssertionError(e);
        }
    }

    /** Opens a route as a link in the app would, from the app's context; answers the started screen. */
    static Intent route(String url) {
        Router.getInstance().open(RuntimeEnvironment.getApplication(), url);
        // The router starts the screen from the application context, so the Intent is taken from
        // the application's shadow rather than from an activity.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue("no screen for " + url, next != null);
        return next;
    }

    static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the main looper until the condition holds; fails after 10 s. */
    static void waitFor(BooleanSupplier condition) {
        // 200 rounds of one idle and a 50 ms sleep make the 10 s limit. The condition is checked
        // right after each idle, so one that is already true returns after a single idle.
        for (int i = 0; i < 200; i++) {
            shadowMainLooper().idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and stops waiting; the final assert still decides
                // the outcome.
                Thread.currentThread().interrupt();
                break;
            }
        }
        // One last check after the loop, so a condition reached during the last sleep still
        // passes.
        assertTrue("condition not reached in 10 s", condition.getAsBoolean());
    }

    /** The texts shown under a view, in order. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    /** Whether some text shown under the view contains this one. */
    static boolean shows(View view, String text) {
        for (String shown : texts(view)) {
            if (shown.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** The list row that shows this text. */
    static View rowWith(android.widget.ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only the current children are checked, so a row that is not bound at the moment is
            // not found.
            if (shows(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    private static void collect(View view, List<String> out) {
        // A hidden subtree is skipped whole: a GONE or INVISIBLE parent hides every text under it,
        // even from VISIBLE children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty TextViews add nothing. The depth-first walk keeps texts in the order of the view
        // tree.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    static String query(String name, String value) {
        return name + "=" + Uri.encode(value);
    }
}
