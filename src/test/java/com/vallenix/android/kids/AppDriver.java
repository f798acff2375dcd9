package com.vallenix.android.kids;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Drives the app under Robolectric as a device would: launches an activity, lets time pass, and
 * launches each activity the app starts in turn. Shared by StartRun and StartTest.
 */
public final class AppDriver {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Activity> launched = new ArrayList<>();

    /**
     * Creates the activity for this intent and, unless it finished in onCreate, starts, resumes and
     * shows it; then lets the app run.
     */
    Activity launch(Class<? extends Activity> activityClass, Intent intent) {
        System.out.println("[start] " + activityClass.getName() + (intent.getData() == null ? "" : " " + intent.getData()));
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(activityClass, intent).create();
        if (!controller.get().isFinishing()) {
            controller.start().postCreate(null).resume().visible().topActivityResumed(true);
        }
        launched.add(controller.get());
        settle();
        return controller.get();
    }

    /** Launches each activity the app asked for, in order, until it asks for none; returns the shown one. */
    Activity follow() {
        Intent next;
        while ((next = shadowOf(app).getNextStartedActivity()) != null) {
            Class<? extends Activity> activityClass = activityClass(next);
            if (activityClass == null) {
                System.out.println("[start] not a screen of the app, not followed: " + next);
            } else {
                launch(activityClass, next);
            }
        }
        return shown();
    }

    /** The last launched activity that is not finishing (the last launched one if all are). */
    Activity shown() {
        for (int i = launched.size() - 1; i >= 0; i--) {
            if (!launched.get(i).isFinishing()) {
                return launched.get(i);
            }
        }
        return launched.isEmpty() ? null : launched.get(launched.size() - 1);
    }

    /**
     * Turns ButterKnife's click debounce back on: a click made in an earlier test leaves it off when the
     * post that re-enables it never ran on that test's looper.
     */
    public static void enableClicks() {
        try {
            java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Lets 3 s of app time pass on the main looper, with real pauses between steps so that answers
     * from the server (on background threads) arrive and their posts run.
     */
    static void settle() {
        settle(30);
    }

    /** Lets steps x 100 ms of app time pass on the main looper, with real pauses for background threads. */
    public static void settle(int steps) {
        for (int i = 0; i < steps; i++) {
            step();
        }
    }

    /** Runs the main looper until the condition holds, for at most 15 s of app time. */
    public static void waitFor(java.util.function.BooleanSupplier condition) {
        for (int i = 0; i < 150 && !condition.getAsBoolean(); i++) {
            step();
        }
        org.junit.Assert.assertTrue("condition not reached", condition.getAsBoolean());
    }

    private static void step() {
        shadowMainLooper().idleFor(Duration.ofMillis(100));
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Forgets a singleton of the app (its static "instance"), as a new process starts without it:
     * tests share one process, and an earlier test may have left it in another state.
     */
    public static void forgetSingleton(Class<?> type) {
        try {
            java.lang.reflect.Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Asserts that the view shows inside its window, after scrolling the page that holds it to it
     * as a user would (a page that does not scroll stays as it is).
     */
    public static void assertOnScreen(View view) {
        shadowMainLooper().idleFor(Duration.ofMillis(100));
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        shadowMainLooper().idleFor(Duration.ofMillis(100));
        org.junit.Assert.assertTrue(view + " is not on the screen", view.getGlobalVisibleRect(new Rect()));
    }

    /** Asserts that the rows a container holds lie one beside or under another, none on another. */
    public static void assertRowsApart(ViewGroup rows) {
        org.junit.Assert.assertTrue(rows + " has fewer than two rows", rows.getChildCount() > 1);
        for (int i = 0; i < rows.getChildCount(); i++) {
            for (int j = i + 1; j < rows.getChildCount(); j++) {
                View a = rows.getChildAt(i);
                View b = rows.getChildAt(j);
                org.junit.Assert.assertFalse("rows " + i + " and " + j + " overlap", Rect.intersects(
                        new Rect(a.getLeft(), a.getTop(), a.getRight(), a.getBottom()),
                        new Rect(b.getLeft(), b.getTop(), b.getRight(), b.getBottom())));
            }
        }
    }

    /** Prints the text (or hint) of every shown TextView, EditText and Button of the activity's window. */
    static void printTexts(Activity activity) {
        System.out.println("[screen] " + activity.getClass().getName());
        printTexts(activity.getWindow().getDecorView());
    }

    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            String text = textView.getText().toString();
            CharSequence hint = textView.getHint();
            if (!text.isEmpty()) {
                System.out.println("  " + view.getClass().getSimpleName() + ": " + text);
            } else if (hint != null && hint.length() > 0) {
                System.out.println("  " + view.getClass().getSimpleName() + ": (hint) " + hint);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }

    /** Draws the activity's window into a PNG file (needs @GraphicsMode(NATIVE)). */
    static File screenshot(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsoluteFile();
    }

    /** The app's activity an intent names, or that the manifest resolves it to; null if none. */
    private Class<? extends Activity> activityClass(Intent intent) {
        ComponentName component = intent.getComponent();
        if (component == null) {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            if (info != null) {
                component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
            }
        }
        if (component == null || !component.getPackageName().equals(app.getPackageName())) {
            return null;
        }
        try {
            return Class.forName(component.getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException | ClassCastException e) {
            return null;
        }
    }
}
