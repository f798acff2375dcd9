package com.vallenix.module.kids.pronunciation;

import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.vallenix.android.kids.AppDriver;
import com.vallenix.standin.StandInServer;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import unnamed.RouteRequest;
import unnamed.Router;
import unnamed.ServerOverride;
import unnamed.SharedViewModels;

/**
 * Shared steps of the pronunciation-course tests: a stand-in per test, app time passing while
 * answers arrive, rows of a list, and direct calls to the stand-in.
 */
public final class PronTestSupport {

    private PronTestSupport() {
    }

    public static StandInServer startServer() {
        StandInServer server = StandInServer.start(0);
        System.setProperty(ServerOverride.PROPERTY, server.baseUrl());
        AppDriver.enableClicks();
        // The screens share their models under fixed keys; each test starts without them.
        for (String key : new String[]{"LECTURE_DETAIL", "LESSON_DETAIL", "GAME_DETAIL"}) {
            SharedViewModels.getInstance().remove(key);
        }
        // The learned segments of each lesson (key lectureId_courseId_lessonId) are read afresh.
        for (int lesson = 1101; lesson <= 1105; lesson++) {
            SharedViewModels.getInstance().remove("101_11_" + lesson);
        }
        for (int lesson = 1201; lesson <= 1202; lesson++) {
            SharedViewModels.getInstance().remove("102_12_" + lesson);
        }
        return server;
    }

    /**
     * A player as the video views get it once their source is ready (a 3 s source), for handing
     * to their prepared / completion listeners.
     */
    public static android.media.MediaPlayer readyPlayer() {
        String source = "/placeholder-video.mp4";
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(org.robolectric.shadows.util.DataSource.toDataSource(source),
                new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(3000, 0));
        android.media.MediaPlayer player = new android.media.MediaPlayer();
        try {
            player.setDataSource(source);
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        return player;
    }

    public static void stopServer(StandInServer server) {
        System.clearProperty(ServerOverride.PROPERTY);
        server.stop();
    }

    /** Lets ms of app time pass on the main looper, with real pauses for background threads. */
    public static void settle(long ms) {
        for (long t = 0; t < ms; t += 100) {
            shadowMainLooper().idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            settle(100);
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("condition not met in time");
        }
    }

    /** A lesson step's next-step hint (the image of the layer the step adds on top), once shown animating. */
    public static android.widget.ImageView hint(android.support.v4.app.Fragment step) {
        ViewGroup root = (ViewGroup) step.getView();
        View top = root.getChildAt(root.getChildCount() - 1);
        View image = top instanceof android.widget.FrameLayout ? ((ViewGroup) top).getChildAt(0) : null;
        return top.isShown() && image instanceof android.widget.ImageView
                && ((android.widget.ImageView) image).getDrawable() instanceof android.graphics.drawable.AnimationDrawable
                ? (android.widget.ImageView) image : null;
    }

    /** Each row of the list as its adapter makes and binds it. */
    public static List<View> rows(RecyclerView list) {
        List<View> rows = new ArrayList<>();
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            rows.add(holder.itemView);
        }
        return rows;
    }

    public static View row(RecyclerView list, String text) {
        for (View row : rows(list)) {
            if (texts(row).contains(text)) {
                return row;
            }
        }
        throw new AssertionError("no row with " + text);
    }

    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE
                && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** The intent the app's router starts for a route (from a plain host activity). */
    public static android.content.Intent routeIntent(RouteRequest request) {
        android.app.Activity host = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
        Router.getInstance().navigate(host, request);
        return org.robolectric.Shadows.shadowOf(host).getNextStartedActivity();
    }

    public static android.content.Intent routeIntent(String path) {
        return routeIntent(new RouteRequest.Builder().setUrl(path).build());
    }

    /** GET on the stand-in; the envelope's data. */
    public static com.google.gson.JsonElement get(String url) throws IOException {
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            return new JsonParser().parse(response.body().string()).getAsJsonObject().get("data");
        }
    }

    /** POST of a JSON body on the stand-in; the envelope's data. */
    public static com.google.gson.JsonElement postJson(String url, JsonObject body) throws IOException {
        Request request = new Request.Builder().url(url)
                .post(RequestBody.create(MediaType.parse("application/json"), body.toString())).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return new JsonParser().parse(response.body().string()).getAsJsonObject().get("data");
        }
    }
}
