package com.vallenix.android.kids.module.portal;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.easemob.helpdeskdemo.R;
import com.vallenix.standin.StandInServer;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.Robolectric;

import unnamed.AppCookieStore;
import unnamed.ChildManager;
import unnamed.NetworkUtils2;
import unnamed.ServerOverride;

/**
 * The stand-in server for the portal tests, with its log read as a user would read it (for the SMS
 * code it prints), and waits that let the server's answers reach the main thread.
 */
final class PortalTestSupport {
    private static final Pattern SMS = Pattern.compile("\\[stand-in] SMS code for (\\d+): (\\d+)");

    private final PrintStream originalOut = System.out;
    private final ByteArrayOutputStream log = new ByteArrayOutputStream();
    StandInServer server;

    void start() {
        System.setOut(new PrintStream(new TeeStream(originalOut, log), true));
        server = StandInServer.start(0);
        System.setProperty(ServerOverride.PROPERTY, server.baseUrl());
        // the session singletons outlive a test's application: start each test logged out
        NetworkUtils2.getInstance().logout();
        com.vallenix.android.kids.AppDriver.enableClicks();
    }

    void stop() {
        System.clearProperty(ServerOverride.PROPERTY);
        server.stop();
        System.setOut(originalOut);
    }

    /** The last SMS code the stand-in printed for this phone, or null. */
    String printedCode(String phone) {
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

    /**
     * Logs in through the login form as a user would (phone, "get code", the printed code, log
     * in); answers the screen the form asked for next.
     */
    Intent logInThroughTheForm(String phone) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.username_et)).setText(phone);
        click(login.findViewById(R.id.triggerVerifyCodeBtn));
        waitFor(() -> printedCode(phone) != null);
        ((EditText) login.findViewById(R.id.verifyCodeEt)).setText(printedCode(phone));
        click(login.findViewById(R.id.loginBtn));
        waitFor(login::isFinishing);
        return shadowOf(login).getNextStartedActivity();
    }

    /** A tap: the click, then what it posted to the main looper (ButterKnife's debounce, dialogs' buttons). */
    static void click(View view) {
        assertTrue(view.performClick());
        shadowMainLooper().idle();
    }

    /** Runs the main looper (without moving its clock) until the condition holds; fails after 10 s. */
    static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 200; i++) {
            shadowMainLooper().idle();
            if (condition.getAsBoolean()) {
                return;
            }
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
    static void settle() {
        for (int i = 0; i < 10; i++) {
            shadowMainLooper().idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /**
     * As after the app's process is killed and started again: the session stores forget what they
     * hold in memory, so the next reads come from storage.
     */
    static void restartProcess() throws ReflectiveOperationException {
        for (Class<?> store : new Class<?>[]{NetworkUtils2.class, ChildManager.class, AppCookieStore.class}) {
            java.lang.reflect.Field instance = store.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    private static final class TeeStream extends OutputStream {
        private final OutputStream first;
        private final ByteArrayOutputStream second;

        TeeStream(OutputStream first, ByteArrayOutputStream second) {
            this.first = first;
            this.second = second;
        }

        @Override
        public void write(int b) {
            synchronized (second) {
                second.write(b);
            }
            try {
                first.write(b);
            } catch (java.io.IOException ignored) {
            }
        }

        @Override
        public void write(byte[] b, int off, int len) {
            synchronized (second) {
                second.write(b, off, len);
            }
            try {
                first.write(b, off, len);
            } catch (java.io.IOException ignored) {
            }
        }
    }
}
