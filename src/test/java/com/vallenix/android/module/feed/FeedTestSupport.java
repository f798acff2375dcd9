package com.vallenix.android.module.feed;

import static org.junit.Assert.assertTrue;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.easemob.helpdeskdemo.R;
import com.vallenix.android.kids.AppDriver;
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

import unnamed.NetworkUtils2;
import unnamed.ServerOverride;

/**
 * The stand-in for the article tests (one port for the whole run: the app keeps its Retrofit
 * services with the address they were first made for), logging in through the login form with the
 * SMS code the stand-in prints, and waits that let the server's answers reach the main thread.
 */
public final class FeedTestSupport {
    private static final Pattern SMS = Pattern.compile("\\[stand-in] SMS code for (\\d+): (\\d+)");
    private static final ByteArrayOutputStream LOG = new ByteArrayOutputStream();
    private static StandInServer server;
    private static int port;

    private FeedTestSupport() {
    }

    /** Starts the stand-in (again on its first port after stopServer) and points the app at it. */
    public static StandInServer startServer() {
        if (port == 0) {
            PrintStream out = System.out;
            System.setOut(new PrintStream(new OutputStream() {
                @Override
                public void write(int b) {
                    out.write(b);
                    synchronized (LOG) {
                        LOG.write(b);
                    }
                }
            }, true));
        }
        server = StandInServer.start(port);
        port = server.port();
        System.setProperty(ServerOverride.PROPERTY, server.baseUrl());
        return server;
    }

    public static void stopServer() {
        server.stop();
    }

    /** Logs out, then logs in through the login form as a user would. */
    public static void logInAs(String phone) {
        NetworkUtils2.getInstance().logout();
        // the login form's buttons are ButterKnife's: an earlier test's last click may have left them off
        AppDriver.enableClicks();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.username_et)).setText(phone);
        View sendCode = login.findViewById(R.id.triggerVerifyCodeBtn);
        sendCode.performClick();
        // Until the app has the stand-in's answer (the button counts down) and the main looper has run,
        // ButterKnife's debounce keeps the next tap off: the printed code alone may come sooner.
        waitFor(() -> !sendCode.isEnabled());
        ((EditText) login.findViewById(R.id.verifyCodeEt)).setText(printedCode(phone));
        login.findViewById(R.id.loginBtn).performClick();
        waitFor(login::isFinishing);
    }

    private static String printedCode(String phone) {
        String text;
        synchronized (LOG) {
            text = new String(LOG.toByteArray(), StandardCharsets.UTF_8);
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

    /** Lets app time pass (delays run) until the condition holds; fails after 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowMainLooper().idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        assertTrue("condition not reached in 10 s", condition.getAsBoolean());
    }

    /** Lets requests in flight finish and their answers run. */
    public static void settle() {
        for (int i = 0; i < 10; i++) {
            shadowMainLooper().idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** Whether a shown TextView under root shows exactly this text. */
    public static boolean showsText(View root, String text) {
        if (!root.isShown()) {
            return false;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return true;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (showsText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
