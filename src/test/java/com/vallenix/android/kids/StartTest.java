package com.vallenix.android.kids;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.Activity;
import android.content.Intent;

import com.easemob.helpdeskdemo.R;
import com.vallenix.android.kids.app.KidsApplication;
import com.vallenix.android.kids.module.portal.LoginActivity;
import com.vallenix.android.kids.module.portal.WelcomeActivity;
import com.vallenix.standin.StandInServer;

import java.time.Duration;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import unnamed.ServerOverride;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class StartTest {
    private static StandInServer server;

    /** Before the class, so the Application already talks to the stand-in while it is created. */
    @BeforeClass
    public static void startServer() {
        // Port 0 takes a free port, and the property points the app at that port's base address.
        server = StandInServer.start(0);
        System.setProperty(ServerOverride.PROPERTY, server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        // Cleared so that a later class in the same JVM does not pick up the address of a stopped
        // server.
        System.clearProperty(ServerOverride.PROPERTY);
        server.stop();
    }

    @Test
    public void welcomeWithoutUserOpensLogin() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof KidsApplication);

        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // At 900 ms nothing has started yet; 200 ms more, 1100 ms in all, must bring the start, so
        // the delay lies between the two.
        shadowMainLooper().idleFor(Duration.ofMillis(900));
        assertNull(shadowOf(welcome).peekNextStartedActivity());
        shadowMainLooper().idleFor(Duration.ofMillis(200));
        // Unlike peek, this call consumes the intent.
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());

        // AppDriver lets 3 s pass after the launch, so the login screen has settled before its
        // field is checked.
        Activity login = new AppDriver().launch(LoginActivity.class, next);
        assertTrue(login.findViewById(R.id.username_et).isShown());
    }

    @Test
    public void pausingAndResumingTheWelcomeOpensTheNextScreenOnce() {
        ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class).setup();
        shadowMainLooper().idleFor(Duration.ofMillis(500));
        // The pause and resume fall halfway through the wait.
        controller.pause().resume();
        shadowMainLooper().idleFor(Duration.ofMillis(2000));
        Activity welcome = controller.get();
        assertEquals(LoginActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        // A second read returning null shows that the resume did not start the screen again.
        assertNull(shadowOf(welcome).getNextStartedActivity());
    }
}
