package com.vallenix.android.module.account.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.vallenix.android.ui.RichInputCell;
import com.vallenix.standin.StandInServer;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.NetworkUtils2;
import unnamed.R;
import unnamed.Router;
import unnamed.ServerOverride;

/**
 * The stand-in server for the account tests, its log read for the SMS codes it prints, screens
 * opened by their routes, and waits that let the server's answers reach the main thread.
 */
final class AccountTestSupport {
    private static final Pattern SMS = Pattern.compile("\\[stand-in] SMS code for (\\d+): (\\d+)");

    private final PrintStream originalOut = System.out;
    private final ByteArrayOutputStream log = new ByteArrayOutputStream();
    private final Application app = RuntimeEnvironment.getApplication();
    StandInServer server;

    void start() {
        System.setOut(new PrintStream(new TeeStream(originalOut, log), true));
        server = StandInServer.start(0);
        System.setProperty(ServerOverride.PROPERTY, server.baseUrl());
        NetworkUtils2.getInstance().logout();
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

    /** Waits for a new SMS code for the phone (other than the one it had) and answers it. */
    String awaitNewCode(String phone, String before) {
        waitFor(() -> printedCode(phone) != null && !printedCode(phone).equals(before));
        return printedCode(phone);
    }

    /** Opens a route as a link would, and shows the screen it starts. */
    @SuppressWarnings("unchecked")
    <T extends Activity> T open(String route) {
        Router.getInstance().open(app, route);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull("no screen for " + route, next);
        return (T) show(next);
    }

    /** Shows the screen the activity asked for next (null when it asked for none). */
    Activity next(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        return next == null ? null : show(next);
    }

    @SuppressWarnings("unchecked")
    static Activity show(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            settle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static void type(Activity activity, int id, String text) {
        Object view = activity.findViewById(id);
        EditText input = view instanceof RichInputCell ? ((RichInputCell) view).getInputView() : (EditText) view;
        // edited in place, as typing does (setText would hand the watchers a new text object)
        input.getText().replace(0, input.getText().length(), text);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        settle();
    }

    /** Waits until the latest toast says this. */
    static void awaitToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static String string(int id, Object... args) {
        return RuntimeEnvironment.getApplication().getString(id, args);
    }

    /** Runs the main looper until the condition holds; fails after 10 s. */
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
     * Registers a new account through /register/mobile as a user would, and answers the screen
     * (closed, the account logged in).
     */
    RegisterMobileActivity register(String phone, String password) {
        RegisterMobileActivity screen = open("/register/mobile");
        type(screen, R.id.input_mobile, phone);
        click(screen, R.id.verify_code_btn);
        String code = awaitNewCode(phone, null);
        type(screen, R.id.input_verify_code, code);
        type(screen, R.id.input_password, password);
        screen.findViewById(R.id.register_btn).performClick();
        waitFor(screen::isFinishing);
        return screen;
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
