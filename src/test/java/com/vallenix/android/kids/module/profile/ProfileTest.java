/*
 * Covers the profile, settings, about and help screens. Each is started with Robolectric against a
 * StandInServer that startServer runs on a free port and points the app at, with a saved child
 * whose nick name the profile shows. The helpers at the end are also used by FeedbackTest: dialog
 * finds a showing dialog fragment by its class name, and waitFor and settle hand off to AppDriver
 * so that background requests and the main looper both run. Tests read server-backed numbers,
 * check which profile rows show, and follow the Intents the screens start without running them.
 */
package com.vallenix.android.kids.module.profile;

import com.vallenix.android.kids.AppDriver;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.easemob.helpdeskdemo.ui.ChatActivity;
import com.vallenix.android.business.common.model.User;
import com.vallenix.android.kids.R;
import com.vallenix.android.kids.module.portal.LoginActivity;
import com.vallenix.android.kids.module.web.WebBrowserActivity;
import com.vallenix.kids.common.data.ChildBean;
import com.vallenix.standin.StandInServer;

import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppCookieStore;
import unnamed.ChildManager;
import unnamed.JsonUtils;
import unnamed.NetworkUtils2;
import unnamed.ServerOverride;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ProfileTest {
    /**
     * Started fresh for each test and stopped in stopServer.
     */
    private StandInServer server;

    @Before
    public void startServer() {
        com.vallenix.android.kids.AppDriver.enableClicks();
        server = StandInServer.start(0);
        System.setProperty(ServerOverride.PROPERTY, server.baseUrl());
        // The saved child supplies the profile's name; helpOpensTheChatWithoutAChild clears it to
        // check the screen without one.
        ChildManager.getInstance().saveChild(JsonUtils.fromJson(
                "{\"nickName\":\"豆豆\",\"age\":\"5岁\",\"constell\":\"双子座\"}", ChildBean.class));
    }

    @After
    public void stopServer() {
        System.clearProperty(ServerOverride.PROPERTY);
        server.stop();
    }

    @Test
    public void profileShowsStatisticsAndOnlyTheRowsWithALink() {
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        TextView lessons = profile.findViewById(R.id.episodeCountView);
        // The statistics come from the server, so the test waits for one of them before reading
        // the others. The second wait lets the income row reach GONE.
        waitFor(() -> "18".equals(lessons.getText().toString()));
        waitFor(() -> profile.findViewById(R.id.incomeItemView).getVisibility() == View.GONE);

        assertEquals("豆豆", text(profile, R.id.tvName));
        assertEquals("326", text(profile, R.id.totalTimeView));
        assertEquals("152", text(profile, R.id.speakCountView));
        assertEquals(View.VISIBLE, profile.findViewById(R.id.orderItemView).getVisibility());
        assertEquals(View.VISIBLE, profile.findViewById(R.id.episodeItemView).getVisibility());
        // Only some rows are visible: orders and episodes show, invite stays GONE.
        assertEquals(View.GONE, profile.findViewById(R.id.inviteItemView).getVisibility());
        waitFor(() -> profile.findViewById(R.id.episodeItemView).findViewById(R.id.check).isShown());

        profile.findViewById(R.id.orderItemView).performClick();
        Intent browser = shadowOf(profile).getNextStartedActivity();
        assertEquals(WebBrowserActivity.class.getName(), browser.getComponent().getClassName());
        // The order row opens the in-app browser, passing the server's page in the url extra and
        // the row's title in the title extra.
        assertEquals(server.baseUrl() + "/static/profile-orders.html", browser.getStringExtra("url"));
        assertEquals("我的订单", browser.getStringExtra("title"));

        profile.findViewById(R.id.settingsItemView).performClick();
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void checkForUpdateWithNoneSaysSo() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.check_update_item_view).performClick();
        // The toast is checked right after the click, and no screen may be started.
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(settings).getNextStartedActivity());
    }

    @Test
    public void confirmedLogOutClearsTheSessionAndOpensLoginOnANewTask() {
        // A user and a session cookie are set directly, so the log-out can be seen clearing both.
        NetworkUtils2.getInstance().setUser(JsonUtils.fromJson("{\"id\":7,\"nickname\":\"妈妈\"}", User.class));
        AppCookieStore.getInstance().saveCookies(Collections.singletonList(
                Cookie.parse(HttpUrl.get(server.baseUrl()), "sess=abc; Path=/")));
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();

        // cancelled: still logged in
        settings.findViewById(R.id.logout_item_view).performClick();
        // settle lets the dialog fragment show before dialog looks it up.
        settle();
        // Cancel must leave the user logged in and the screen open.
        dialog(settings, SettingsActivity.LogOutDialog.class).getDialog().findViewById(R.id.cancel).performClick();
        settle();
        assertTrue(NetworkUtils2.getInstance().isLogin());
        assertFalse(settings.isFinishing());

        settings.findViewById(R.id.logout_item_view).performClick();
        settle();
        DialogFragment confirm = dialog(settings, SettingsActivity.LogOutDialog.class);
        assertEquals("确定要退出登录吗？", ((TextView) confirm.getDialog().findViewById(R.id.message)).getText().toString());
        confirm.getDialog().findViewById(R.id.ok).performClick();
        settle();

        assertFalse(NetworkUtils2.getInstance().isLogin());
        assertTrue(AppCookieStore.getInstance().getCookies().isEmpty());
        Intent login = shadowOf(settings).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Masking with both flags checks that both are set while ignoring any others: the masked
        // result must equal the mask.
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        assertEquals(flags, login.getFlags() & flags);
        assertTrue(settings.isFinishing());
    }

    @Test
    public void aboutShowsTheVersionAndOffersRating() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("v1.0.5", text(about, R.id.versionView));
        about.findViewById(R.id.scoreItemView).performClick();
        settle();
        // Tapping the rating row must show RateDialogFragment; dialog fails if it is not showing.
        assertNotNull(dialog(about, RateDialogFragment.class));
    }

    @Test
    public void helpOpensFeedbackAndTheHelpDeskChat() {
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        help.findViewById(R.id.feedbackItemView).performClick();
        assertEquals(FeedbackActivity.class.getName(),
                shadowOf(help).getNextStartedActivity().getComponent().getClassName());

        help.findViewById(R.id.kefuItemView).performClick();
        Intent chat = shadowOf(help).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat gets the help-desk account in the kefuName extra. Building the chat screen from
        // that Intent checks that it does not close itself at once.
        assertEquals("kefu_account_placeholder", chat.getStringExtra("kefuName"));
        Activity chatScreen = Robolectric.buildActivity(ChatActivity.class, chat).setup().get();
        assertFalse(chatScreen.isFinishing());
    }

    @Test
    public void helpOpensTheChatWithoutAChild() {
        // With no saved child, the help row must still start the chat.
        ChildManager.getInstance().clear();
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        help.findViewById(R.id.kefuItemView).performClick();
        Intent chat = shadowOf(help).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
    }

    // region helpers

    static String text(Activity activity, int id) {
        // The cast is unchecked, so the id must belong to a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static DialogFragment dialog(FragmentActivity activity, Class<? extends DialogFragment> type) {
        // The fragment must exist and be showing its dialog, or the assert fails with the class's
        // simple name. Callers settle first so the dialog has had time to show.
        Fragment f = activity.getSupportFragmentManager().findFragmentByTag(type.getName());
        assertTrue(type.getSimpleName() + " not shown", f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null
                && ((DialogFragment) f).getDialog().isShowing());
        return (DialogFragment) f;
    }

    /** Lets the main looper and the background requests run until the condition holds (at most 15 s). */
    static void waitFor(BooleanSupplier condition) {
        AppDriver.waitFor(condition);
    }

    static void settle() {
        AppDriver.settle(10);
    }

    // endregion
}
