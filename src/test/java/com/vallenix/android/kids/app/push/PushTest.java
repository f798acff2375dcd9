/*
 * Feeds MiPush messages into the app by broadcast and checks three things: the notification a
 * pass-through message raises, where that notification's click leads, and when a registration id
 * is stored. Pass-through messages are built from alternating key/value pairs and sent with the
 * RECEIVE_MESSAGE action. Their results are read back from the shadow NotificationManager. Clicks
 * bypass the notification and go straight to PushNavigatorRecever with the click action.
 * Registration results arrive as command messages and are checked in SPUtils under the
 * mipush_reg_id key. A StandInServer runs for the whole class, with its address published through
 * ServerOverride.
 */
package com.vallenix.android.kids.app.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.blankj.utilcode.util.SPUtils;
import com.vallenix.android.kids.module.portal.WelcomeActivity;
import com.vallenix.android.module.feed.activity.DetailActivity;
import com.vallenix.standin.StandInServer;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import unnamed.ServerOverride;

/** a pass-through push message shows a notification; its click opens the message's link. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PushTest {
    /**
     * Static so the class-level hooks can start it once and stop it after the last test.
     */
    private static StandInServer server;

    @BeforeClass
    public static void startServer() {
        server = StandInServer.start(0);
        // Set once for the class and cleared in stopServer, so no other class inherits this
        // address.
        System.setProperty(ServerOverride.PROPERTY, server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty(ServerOverride.PROPERTY);
        server.stop();
    }

    /**
     * Robolectric's application for the current test. Broadcasts are sent, and notifications and
     * started activities are read, through it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Delivers a message to the app as the push service would (see the SDK stand-in). */
    private void deliver(java.io.Serializable message) {
        // setPackage limits the broadcast to this app's receivers. The message travels as a
        // Serializable under "key_message".
        app.sendBroadcast(new Intent("com.xiaomi.mipush.RECEIVE_MESSAGE").setPackage(app.getPackageName())
                .putExtra("key_message", message));
        // Broadcast delivery is posted to the main looper, so idling it runs the receiver before
        // the test inspects anything.
        shadowMainLooper().idle();
    }

    /**
     * Arguments alternate key then value: ("title","t","url","/x") gives {title=t, url=/x}. A
     * repeated key keeps its last value.
     */
    private static MiPushMessage passThrough(String... keyValues) {
        Map<String, String> extra = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            extra.put(keyValues[i], keyValues[i + 1]);
        }
        MiPushMessage message = new MiPushMessage();
        // Flag 1 marks a pass-through message, the kind the app turns into its own notification in
        // these tests.
        message.setPassThrough(1);
        message.setExtra(extra);
        return message;
    }

    private List<Notification> notifications() {
        // Lists every notification posted through the app's NotificationManager so far in this
        // test.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void messageShowsNotificationWhoseClickOpensItsRoute() throws Exception {
        // The url carries two query parameters, and both are expected as string extras on the
        // opened screen.
        deliver(passThrough("title", "新课上线", "description", "快来看看", "url", "/article/detail?id=3&from=push"));

        assertEquals(1, notifications().size());
        Notification notification = notifications().get(0);
        assertEquals("新课上线", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("快来看看", notification.extras.getString(Notification.EXTRA_TEXT));

        // Sending the notification's PendingIntent stands for a tap. The start it causes is
        // posted, hence the idle before reading it.
        notification.contentIntent.send();
        shadowMainLooper().idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("3", opened.getStringExtra("id"));
        assertEquals("push", opened.getStringExtra("from"));
    }

    @Test
    public void messageWithoutTitleAndDescriptionIsDropped() {
        deliver(passThrough("url", "/article/detail?id=3"));

        // A message with a url but neither title nor description posts nothing at all.
        assertTrue(notifications().isEmpty());
    }

    @Test
    public void clickOnAnUnroutedLinkFallsBackToTheStart() {
        // A path that no route matches still opens a screen: the start screen.
        click(passThrough("title", "t", "url", "/kids/nowhere"));

        assertEquals(WelcomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void clickOnAWebMessageOpensTheBrowser() {
        // "/browser" is in the kids route table, which is built once all its screens compile
        Assume.assumeTrue(exists("com.vallenix.android.router.route.VallenixRouter"));
        // With type WEB, the link opens in the browser screen with the whole URL in its "url"
        // extra.
        click(passThrough("title", "t", "type", "WEB", "url", "https://example.org/a?b=1"));

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals("com.vallenix.android.kids.module.web.WebBrowserActivity", opened.getComponent().getClassName());
        assertEquals("https://example.org/a?b=1", opened.getStringExtra("url"));
    }

    @Test
    public void onlyASuccessfulRegistrationKeepsTheRegId() {
        // Only result code 0 stores the id. The other code leaves the key unset, which reads back
        // as the null default.
        deliver(register("failed-id", 70000001L));
        assertNull(SPUtils.getInstance().getString("mipush_reg_id", null));

        deliver(register("reg-1", 0L));
        assertEquals("reg-1", SPUtils.getInstance().getString("mipush_reg_id", null));
    }

    private void click(MiPushMessage message) {
        // setClass makes the broadcast explicit, so it reaches PushNavigatorRecever directly. The
        // message rides in the "message" extra.
        app.sendBroadcast(new Intent("com.vallenix.android.kids.push.click").setClass(app, PushNavigatorRecever.class)
                .putExtra("message", message));
        shadowMainLooper().idle();
    }

    private static MiPushCommandMessage register(String regId, long resultCode) {
        // The reg id goes in as the only command argument. The result code decides whether it is
        // kept, as the test above shows.
        MiPushCommandMessage message = new MiPushCommandMessage();
        message.setCommand(MiPushClient.COMMAND_REGISTER);
        message.setCommandArguments(Collections.singletonList(regId));
        message.setResultCode(resultCode);
        return message;
    }

    /**
     * Used to skip the web test when the route table class is not on the classpath.
     */
    private static boolean exists(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
