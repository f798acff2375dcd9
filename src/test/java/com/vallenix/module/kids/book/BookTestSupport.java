package com.vallenix.module.kids.book;

import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.vallenix.standin.StandInServer;

import java.io.IOException;
import java.time.Duration;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import unnamed.ServerOverride;

/**
 * Shared steps of the picture-book tests: letting app time pass while server answers arrive,
 * finding shown texts, asking the stand-in directly.
 */
public final class BookTestSupport {

    /**
     * One stand-in for all book tests: the app keeps each Retrofit service with the base URL it was
     * first made for, so the server's address must not change between tests.
     */
    private static StandInServer server;
    private static int port;

    private BookTestSupport() {
    }

    /** The shared stand-in, started on first use (again on its port after stopServer). */
    public static StandInServer server() {
        if (server == null) {
            server = StandInServer.start(port);
            port = server.port();
        }
        System.setProperty(ServerOverride.PROPERTY, server.baseUrl());
        return server;
    }

    /** Stops the stand-in, so requests fail until the next server() call. */
    public static void stopServer() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /** Lets ms of app time pass on the main looper, with real pauses for background threads. */
    public static void settle(long ms) {
        for (long t = 0; t < ms; t += 100) {
            shadowMainLooper().idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** Whether a shown TextView under root has exactly this text. */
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

    /** GET on the stand-in; the envelope it answers. */
    public static JsonObject get(String url) throws IOException {
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            return new JsonParser().parse(response.body().string()).getAsJsonObject();
        }
    }
}
