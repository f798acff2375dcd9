package com.vallenix.module.kids.pronunciation.lecturegame;

import static org.junit.Assert.assertTrue;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.vallenix.standin.StandInServer;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowMediaPlayer;

import unnamed.SoundPoolManager;

/**
 * Plays the games' sounds and animations as a device would: every sound lasts 200 ms, every loaded
 * SoundPool sound reports its load, and view animations run to their end.
 */
public final class GameDriver {

    private GameDriver() {
    }

    /** Every sound and music the games open lasts 200 ms. */
    public static void shortSounds() {
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(200, 0));
    }

    /** What the stand-in answers to a GET, as parsed JSON. */
    public static JsonObject get(StandInServer server, String path) {
        try (InputStream in = new URL(server.baseUrl() + path).openStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The content string of a game's detail on the stand-in. */
    public static String content(StandInServer server, int gameId) {
        return get(server, "/android/shaoer/v1/lecture/game/detail?gameId=" + gameId)
                .getAsJsonObject("data").get("content").getAsString();
    }

    /** Lets the app run (sounds, downloads, animations) until the condition holds; fails after 20 s. */
    public static void drive(Object soundOwner, View root, BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowMainLooper().idleFor(Duration.ofMillis(100));
            sleep();
            if (soundOwner != null) {
                loadSounds(soundOwner);
            }
            if (root != null) {
                finishAnimations(root);
            }
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    /** Runs the main looper (with real pauses for the server's answers) until the condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        drive(null, null, condition);
    }

    public static SoundPoolManager soundPoolManager(Object owner) {
        return (SoundPoolManager) field(owner, owner instanceof SoundPoolManager ? null : "soundPoolManager");
    }

    /** Reports every pending SoundPool load of the owner's sound manager as done. */
    static void loadSounds(Object owner) {
        try {
            List<?> pending = (List<?>) field(soundPoolManager(owner), "pendingTasks");
            for (Object task : new ArrayList<>(pending)) {
                pending.remove(task);
                Method play = task.getClass().getSuperclass().getDeclaredMethod("playWhenLoaded");
                play.setAccessible(true);
                play.invoke(task);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs every started view animation under root to its end (infinite ones only step). */
    static void finishAnimations(View view) {
        Animation animation = view.getAnimation();
        if (animation != null && !animation.hasEnded()) {
            if (!animation.isInitialized()) {
                animation.initialize(view.getWidth(), view.getHeight(), 100, 100);
            }
            long now = AnimationUtils.currentAnimationTimeMillis();
            animation.getTransformation(now, new Transformation());
            animation.getTransformation(now + 3_600_000, new Transformation());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                finishAnimations(group.getChildAt(i));
            }
        }
    }

    static Object field(Object owner, String name) {
        if (name == null) {
            return owner;
        }
        try {
            for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if (f.getName().equals(name)) {
                        f.setAccessible(true);
                        return f.get(owner);
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
        throw new AssertionError("no field " + name);
    }

    private static void sleep() {
        try {
            Thread.sleep(30);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
