/*
 * Checks the home feed of MainActivity end to end against a StandInServer owned by
 * PostTestSupport, with a parent logged in before each test. Tests build the activity and poll
 * with waitFor until a known row text appears. They then tap rows, the header or dialogs and read
 * the intent the shadow activity recorded. The static helpers at the end are also used by
 * FindTabTest. rows binds each adapter position into a fresh view holder so texts can be read
 * without layout. texts walks a view tree for visible non-empty TextViews, and isShown finds a
 * dialog fragment by its class-name tag.
 */
package com.vallenix.android.kids.module.home;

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
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallenix.android.common.activity.FbActivity;
import com.vallenix.android.kids.MainActivity;
import com.vallenix.android.kids.R;
import com.vallenix.android.kids.module.episode.WaitEpisodeActivity;
import com.vallenix.android.kids.module.post.PostTestSupport;
import com.vallenix.android.kids.module.profile.ProfileActivity;
import com.vallenix.android.kids.module.profile.RateDialogFragment;
import com.vallenix.android.kids.module.web.WebBrowserActivity;
import com.vallenix.kids.common.data.ChildBean;
import com.vallenix.standin.StandInServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import unnamed.ChildManager;
import unnamed.JsonUtils;
import unnamed.ServerOverride;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class HomeTest {
    /**
     * support owns the server and the login. server mirrors support.server and is swapped together
     * with it when a test restarts the server.
     */
    private final PostTestSupport support = new PostTestSupport();
    private StandInServer server;

    /** A parent logged in through the login form, as the main screen always has one. */
    @Before
    public void startServer() {
        support.start();
        server = support.server;
        // Any activity started during login is dropped from the application's queue, so later
        // checks see only intents started by the test.
        support.logIn("13800000031");
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    @After
    public void stopServer() {
        support.stop();
    }

    @Test
    public void mainScreenShowsTheStandInsFeed() {
        // The child is saved before the activity is built, so its nickname is among the feed texts
        // checked below.
        ChildManager.getInstance().saveChild(JsonUtils.fromJson("{\"nickName\":\"豆豆\"}", ChildBean.class));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.home_fragment_40c);
        // This row text is taken as the sign that the whole feed has been bound.
        waitFor(() -> rowTexts(list).contains("颜色单词认一认"));

        List<String> texts = rowTexts(list);
        assertTrue(texts.toString(), texts.containsAll(List.of("豆豆", "我的课程", "自然拼读 第一级", "精选课程",
                "英文绘本精读", "专家课", "幼儿英语启蒙 12 讲", "小讲堂", "字母歌一起唱", "Lily 老师", "资讯",
                "孩子几岁开始学英语合适？", "1208人阅读")));
        // After a successful load, neither the loading dialog nor the error dialog may still be
        // showing.
        assertFalse(isShown(main, HomeFragment.LoadingDialogFragment.class));
        assertFalse(isShown(main, HomeFragment.NetworkErrorDialogFragment.class));
    }

    @Test
    public void rowTapsOpenTheirTargets() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.home_fragment_40c);
        waitFor(() -> rowTexts(list).contains("颜色单词认一认"));
        shadowOf(main).clearNextStartedActivities();

        // a lecture of a group other than 2: its page in the browser
        row(list, "英文绘本精读").findViewById(R.id.lecture_background).performClick();
        Intent browser = shadowOf(main).getNextStartedActivity();
        assertEquals(WebBrowserActivity.class.getName(), browser.getComponent().getClassName());
        // The expected url is built from the server's baseUrl, so it matches whatever address the
        // server got.
        assertEquals(server.baseUrl() + "/static/page-lecture-201.html", browser.getStringExtra("url"));

        // an article: no route takes its link, so the browser
        row(list, "孩子几岁开始学英语合适？").performClick();
        browser = shadowOf(main).getNextStartedActivity();
        assertEquals(WebBrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals(server.baseUrl() + "/static/page-article-9001.html", browser.getStringExtra("url"));

        // a class not started yet: the waiting screen with the episode
        row(list, "字母歌一起唱").performClick();
        Intent wait = shadowOf(main).getNextStartedActivity();
        assertEquals(WaitEpisodeActivity.class.getName(), wait.getComponent().getClassName());
        // The episode travels as a parcelable extra keyed by the Episode class's name.
        assertNotNull(wait.getParcelableExtra(com.vallenix.android.kids.module.home.data.Episode.class.getName()));

        // the header's avatar: the profile, whose return reloads the child
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.child_avatar).performClick();
        // The profile is started for a result, so it is read from the for-result queue together
        // with its request code.
        ShadowActivity.IntentForResult profile = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ProfileActivity.class.getName(), profile.intent.getComponent().getClassName());
        assertEquals(14844, profile.requestCode);
    }

    @Test
    public void failedLoadShowsRetryDialogAndRetryLoadsOnceTheServerIsBack() {
        // Stopping the server before the activity is built makes the first feed load fail, which
        // brings up the error dialog.
        server.stop();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> isShown(main, HomeFragment.NetworkErrorDialogFragment.class));
        DialogFragment error = (DialogFragment) main.getSupportFragmentManager()
                .findFragmentByTag(HomeFragment.NetworkErrorDialogFragment.class.getName());
        // The error dialog must not be cancelable, so its retry view is the only way out.
        assertFalse(error.isCancelable());

        // The new server replaces the test's field, support's field and the property. This keeps
        // stopServer and the reload pointed at it.
        server = StandInServer.start(0);
        support.server = server;
        System.setProperty(ServerOverride.PROPERTY, server.baseUrl());
        // home_fragment_40e is the retry view inside the error dialog. Tapping it must reload the
        // feed and close both dialogs.
        error.getDialog().findViewById(R.id.home_fragment_40e).performClick();
        RecyclerView list = main.findViewById(R.id.home_fragment_40c);
        waitFor(() -> rowTexts(list).contains("自然拼读 第一级"));
        assertFalse(isShown(main, HomeFragment.NetworkErrorDialogFragment.class));
        assertFalse(isShown(main, HomeFragment.LoadingDialogFragment.class));
    }

    @Test
    public void replayInPreparationOpensNothing() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.home_fragment_40c);
        waitFor(() -> rowTexts(list).contains("颜色单词认一认"));
        shadowOf(main).clearNextStartedActivities();
        row(list, "自然拼读复习课").performClick();
        // settle lets pending work run before the queue is read, so a null intent means the tap
        // started nothing.
        settle();
        // only the toast "回看视频准备中，请稍后"; no class screen opens
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void rateDialogListsInstalledStoresOrSaysNone() {
        FbActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The rate invite is shown through the activity helper. Tapping its image must open the
        // RateDialogFragment.
        main.getActivityHelper().showDialog(KidsRateAppDialog.class);
        settle();
        DialogFragment invite = (DialogFragment) main.getSupportFragmentManager()
                .findFragmentByTag(KidsRateAppDialog.class.getName());
        invite.getDialog().findViewById(R.id.image_view).performClick();
        settle();
        RateDialogFragment rate = (RateDialogFragment) main.getSupportFragmentManager()
                .findFragmentByTag(RateDialogFragment.class.getName());
        ViewGroup apps = rate.getDialog().findViewById(R.id.app_list);
        // With no store installed, the list holds only the none-found message.
        assertEquals(List.of("没有找到已安装的应用市场"), texts(apps));
        rate.dismiss();

        // A store package with its own label is registered in the shadow package manager. The
        // dialog's second showing must then list it by that label.
        PackageInfo store = new PackageInfo();
        store.packageName = "com.xiaomi.market";
        store.applicationInfo = new ApplicationInfo();
        store.applicationInfo.packageName = store.packageName;
        store.applicationInfo.nonLocalizedLabel = "应用商店";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(store);
        main.getActivityHelper().showDialog(RateDialogFragment.class);
        settle();
        rate = (RateDialogFragment) main.getSupportFragmentManager().findFragmentByTag(RateDialogFragment.class.getName());
        apps = rate.getDialog().findViewById(R.id.app_list);
        assertEquals(List.of("应用商店"), texts(apps));
        shadowOf(main).clearNextStartedActivities();
        apps.getChildAt(0).performClick();
        Intent market = shadowOf(main).getNextStartedActivity();
        // Tapping the store opens a market details link for this app's own package, limited to the
        // chosen store's package.
        assertEquals("market://details?id=" + main.getPackageName(), market.getDataString());
        assertEquals("com.xiaomi.market", market.getPackage());
    }

    // region helpers

    static boolean isShown(FragmentActivity activity, Class<? extends DialogFragment> type) {
        // True only when the fragment tagged with the class name is an added DialogFragment whose
        // dialog exists and is showing. A dismissed or never-shown dialog gives false.
        Fragment f = activity.getSupportFragmentManager().findFragmentByTag(type.getName());
        return f instanceof DialogFragment && f.isAdded() && ((DialogFragment) f).getDialog() != null
                && ((DialogFragment) f).getDialog().isShowing();
    }

    /** Lets the main looper and the background requests run until the condition holds (at most 15 s). */
    static void waitFor(BooleanSupplier condition) {
        AppDriver.waitFor(condition);
    }

    static void settle() {
        // Lets pending main-looper and background work run through AppDriver.settle(10) without
        // waiting on any condition.
        AppDriver.settle(10);
    }

    /** Each row of the list as the adapter makes and binds it. */
    static List<View> rows(RecyclerView list) {
        List<View> rows = new ArrayList<>();
        RecyclerView.Adapter adapter = list.getAdapter();
        // An unset adapter gives an empty list. Each position gets a new holder of its own view
        // type, so rows off screen are included and no view is recycled between positions.
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            rows.add(holder.itemView);
        }
        return rows;
    }

    static List<String> rowTexts(RecyclerView list) {
        List<String> all = new ArrayList<>();
        for (View row : rows(list)) {
            // Texts keep row order and, within a row, depth-first order.
            all.addAll(texts(row));
        }
        return all;
    }

    static View row(RecyclerView list, String text) {
        for (View row : rows(list)) {
            if (texts(row).contains(text)) {
                return row;
            }
        }
        // A missing text fails the test with that text in the message.
        throw new AssertionError("no row with " + text);
    }

    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Only the TextView itself is checked for visibility and empty text. A ViewGroup's
        // children are walked even when the group is hidden, parent text first.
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

    // endregion
}
