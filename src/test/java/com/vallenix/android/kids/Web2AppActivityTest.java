package com.vallenix.android.kids;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.vallenix.android.module.feed.activity.DetailActivity;
import com.vallenix.standin.StandInServer;

import java.lang.reflect.Field;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import unnamed.ServerOverride;

/** a link handed to the app opens the screen its path names, with the link's parameters. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class Web2AppActivityTest {
    private static StandInServer server;

    @BeforeClass
    public static void startServer() {
        server = StandInServer.start(0);
        System.setProperty(ServerOverride.PROPERTY, server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty(ServerOverride.PROPERTY);
        server.stop();
    }

    /**
     * The explicit class sends the intent straight to Web2AppActivity, with no resolution through
     * the manifest.
     */
    private static Intent view(String link) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(link))
                .setClass(RuntimeEnvironment.getApplication(), Web2AppActivity.class);
    }

    @Test
    public void linkOpensItsScreenWithPathVariablesAndQuery() throws Exception {
        AppDriver driver = new AppDriver();
        Activity web2App = driver.launch(Web2AppActivity.class,
                view("vallenix://app/android/article/detail?id=42&favoriteEnable=false"));
        // It finishes as soon as it has handed the link on.
        assertTrue(web2App.isFinishing());

        // follow launches the DetailActivity it asked for and returns that screen.
        Activity shown = driver.follow();
        assertEquals(DetailActivity.class, shown.getClass());
        // The id stays the string "42" while favoriteEnable reads as boolean false, so query
        // values reach fields of different types.
        assertEquals("42", field(shown, "id"));
        assertEquals(false, field(shown, "favoriteEnable"));
        // "android" is the path's first segment, since "app" is the link's host.
        assertEquals("android", shown.getIntent().getStringExtra("device"));
    }

    @Test
    public void unknownLinkShowsTheToastAndCloses() {
        Activity web2App = new AppDriver().launch(Web2AppActivity.class, view("vallenix://app/kids/nowhere?id=1"));

        assertTrue(web2App.isFinishing());
        assertEquals("未找到相应此地址的页面：vallenix://app/kids/nowhere?id=1", ShadowToast.getTextOfLatestToast());
        // This is read from the application, where any start would be recorded; null means no
        // screen was opened.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void theManifestSendsAppLinksHere() {
        // No class is set and BROWSABLE is added, as a browser sends it, so the answer comes from
        // the manifest's intent filters alone.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(
                new Intent(Intent.ACTION_VIEW, Uri.parse("vallenix://app/kids/main"))
                        .addCategory(Intent.CATEGORY_BROWSABLE), 0);

        assertEquals(Web2AppActivity.class.getName(), info.activityInfo.name);
    }

    /**
     * Walks from the runtime class up through its superclasses and returns the first field of that
     * name, so fields a base activity declares are found too.
     */
    private static Object field(Object target, String name) throws Exception {
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(target);
            } catch (NoSuchFieldException e) {
                // declared further up
            }
        }
        // Reached only when no class in the chain declares the name.
        throw new NoSuchFieldException(name);
    }
}
