/*
 * Robolectric tests of WebBrowserActivity opened by its /browser route on a page served by a local
 * StandInServer. Before each test the ServerOverride property is pointed at the server and the
 * activity is built, and after it the activity is torn down before the server stops. Since the
 * shadow web view is not expected to run the page, the tests fetch the page's HTML themselves to
 * find links and arguments, and they then call the WebViewClient, the WebChromeClient and the
 * registered JavaScript bridges directly, checking the dialogs, intents, fragments and loaded URLs
 * that result. openByRoute, enc and fetch are also used by CourseWebActivityTest.
 */
package com.vallenix.android.kids.module.web;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.vallenix.android.kids.AppDriver;
import com.vallenix.android.kids.module.profile.AboutActivity;
import com.vallenix.android.module.share.ShareFragment;
import com.vallenix.android.module.share.ShareInfo;
import com.vallenix.standin.StandInServer;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import unnamed.JsEvaluateBridge;
import unnamed.JsShareBridge;
import unnamed.JsTestBridge;
import unnamed.Router;
import unnamed.ServerOverride;
import unnamed.SpeechEvaluator;

/** the in-app browser opened by its route on a page of the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class WebBrowserActivityTest {
    private StandInServer server;
    private String pageUrl;
    /**
     * The controller is kept so that close() can drive the activity through pause, stop and
     * destroy.
     */
    private ActivityController<WebBrowserActivity> controller;
    private WebBrowserActivity browser;
    /**
     * The shadow gives access to the clients, the bridges and the last URL loaded.
     */
    private ShadowWebView web;

    @Before
    public void open() {
        AppDriver.forgetSingleton(SpeechEvaluator.class);   // a new process: no speech engine made by an earlier test
        server = StandInServer.start(0);
        System.setProperty(ServerOverride.PROPERTY, server.baseUrl());
        pageUrl = server.baseUrl() + "/static/browser-test.html";
        // The title and the URL are both encoded, because the page URL has its own ':' and '/'
        // characters and the title is not ASCII.
        controller = openByRoute(WebBrowserActivity.class, "/browser?title=" + enc("测试页") + "&url=" + enc(pageUrl));
        browser = controller.get();
        web = shadowOf(browser.webView);
    }

    @After
    public void close() {
        // The activity is destroyed before the server stops, so that nothing it holds is still
        // talking to a dead server.
        controller.pause().stop().destroy();
        System.clearProperty(ServerOverride.PROPERTY);
        server.stop();
    }

    @Test
    public void loadsTheServedPageAndARouteLinkInItOpensItsScreen() throws Exception {
        assertEquals(pageUrl, web.getLastLoadedUrl());
        assertEquals("测试页", ((TextView) browser.titleBar.getTitleView()).getText().toString());

        // The client callbacks are invoked by hand to stand for a page load starting and then
        // finishing.
        web.getWebViewClient().onPageStarted(browser.webView, pageUrl, null);
        shadowMainLooper().idle();
        // A loading dialog is shown while a page is starting and removed once it has finished.
        assertNotNull(browser.getSupportFragmentManager().findFragmentByTag(WebBrowserActivity.LoadingWebPageDialog.class.getName()));
        web.getWebViewClient().onPageFinished(browser.webView, pageUrl);
        shadowMainLooper().idle();
        assertNull(browser.getSupportFragmentManager().findFragmentByTag(WebBrowserActivity.LoadingWebPageDialog.class.getName()));

        String html = fetch(pageUrl);
        // True means the app took the link itself: the route link starts AboutActivity rather than
        // loading in the web view.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(browser.webView, href(html, "route")));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void aLinkThatIsNoRouteStaysInTheBrowser() throws Exception {
        // The page's second link is relative, so the server's base URL is put in front of it.
        String next = server.baseUrl() + href(fetch(pageUrl), "page");
        assertTrue(fetch(next).contains("第二页"));

        // False hands the URL back to the web view to load, and no activity is started.
        assertFalse(web.getWebViewClient().shouldOverrideUrlLoading(browser.webView, next));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void jsAlertConfirmAndPromptShowDialogs() {
        WebBrowserActivity.ChromeClient chrome = (WebBrowserActivity.ChromeClient) web.getWebChromeClient();
        List<JsResult> done = new ArrayList<>();
        // Every JsResult that is confirmed or cancelled is passed to this receiver, so done
        // records which results were answered.
        JsResult.ResultReceiver receiver = done::add;

        JsResult alert = new JsResult(receiver);
        // The alert counts as handled and is expected to be confirmed already, without any button
        // press.
        assertTrue(chrome.onJsAlert(browser.webView, pageUrl, "你好", alert));
        assertEquals("你好", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertTrue(done.contains(alert) && alert.getResult());

        JsResult confirm = new JsResult(receiver);
        chrome.onJsConfirm(browser.webView, pageUrl, "确定要继续吗？", confirm);
        assertEquals("确定要继续吗？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The positive button confirms the pending result, which the idle then delivers.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowMainLooper().idle();
        assertTrue(done.contains(confirm) && confirm.getResult());

        JsPromptResult prompt = new JsPromptResult(receiver);
        chrome.onJsPrompt(browser.webView, pageUrl, "你的名字", "小明", prompt);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The prompt dialog's content view is an EditText that starts with the page's default
        // value.
        EditText input = (EditText) shadowOf(dialog).getView();
        assertEquals("小明", input.getText().toString());
        input.setText("小红");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowMainLooper().idle();
        // Whatever the field holds when OK is pressed becomes the prompt's string result.
        assertEquals("小红", prompt.getStringResult());
    }

    @Test
    public void theFileChooserPicksAnImageForThePage() {
        // A one-slot array lets the lambda store the URIs that the callback receives.
        Uri[][] chosen = new Uri[1][];
        assertTrue(web.getWebChromeClient().onShowFileChooser(browser.webView, uris -> chosen[0] = uris, null));
        ShadowActivity.IntentForResult chooser = shadowOf(browser).getNextStartedActivityForResult();
        // The started activity is a chooser wrapping the real GET_CONTENT request as its
        // EXTRA_INTENT.
        Intent pick = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());

        Uri picture = Uri.parse("content://media/external/images/media/7");
        // Feeding back the result intent's data must deliver it to the page's callback as a
        // one-element array.
        shadowOf(browser).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(picture));
        assertArrayEquals(new Uri[]{picture}, chosen[0]);
    }

    @Test
    public void appShareShareImgOpensTheShareSheetWithTheSavedPicture() throws Exception {
        assertTrue(web.getJavascriptInterface("expertCourseHandler") instanceof JsTestBridge);
        // The image argument is pulled from the page's own shareImg call, so the test follows
        // whatever the page passes.
        String image = match(fetch(pageUrl), "appShare\\.shareImg\\('([^']+)'\\)");

        ((JsShareBridge) web.getJavascriptInterface("appShare")).shareImg(image);
        shadowMainLooper().idle();

        ShareFragment sheet = (ShareFragment) browser.getSupportFragmentManager().findFragmentByTag(ShareFragment.class.getName());
        ShareInfo info = (ShareInfo) sheet.getArguments().getSerializable(ShareInfo.class.getName());
        // The shared image is expected to be saved locally as a non-empty file named shareImg.jpg.
        assertTrue(info.getImageUrl().endsWith("shareImg.jpg"));
        assertTrue(new File(info.getImageUrl()).length() > 0);
    }

    @Test
    public void gSpeechEvaluatorGetsReadyAndARefusedMicrophoneGivesTheTip() throws Exception {
        JsEvaluateBridge speech = (JsEvaluateBridge) web.getJavascriptInterface("gSpeechEvaluator");
        // This thread is joined for at most 10 s, after which the test goes on to poll anyway.
        Thread init = new Thread(speech::init);   // JS calls come on a thread of their own
        init.start();
        init.join(10_000);
        // This polls for up to about five seconds until a javascript: URL has been loaded.
        for (int i = 0; i < 50 && !web.getLastLoadedUrl().startsWith("javascript:"); i++) {   // posted from the engine
            Thread.sleep(100);
            shadowMainLooper().idle();
        }
        assertEquals("javascript:gSpeechOnInited()", web.getLastLoadedUrl());

        speech.startEvalute("en.sent.score", "good morning");
        // Starting an evaluation asks for microphone permission with request code 100, and the
        // denial is fed back under that same code.
        assertEquals(100, shadowOf(browser).getLastRequestedPermission().requestCode);
        browser.onRequestPermissionsResult(100, new String[]{"android.permission.RECORD_AUDIO"},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("没有录音权限，无法进行评测", ShadowToast.getTextOfLatestToast());
    }

    /** Opens the link through the app's router and builds the screen it starts. */
    static <T extends Activity> ActivityController<T> openByRoute(Class<T> screen, String link) {
        // The router must accept the link, and the activity it starts must be of the expected
        // class.
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(Router.getInstance().open(app, link));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        // Clearing the starts here means that later checks of getNextStartedActivity see only what
        // the test itself triggered.
        shadowOf(app).clearNextStartedActivities();
        return controller;
    }

    static String enc(String value) {
        // This is form encoding, so a space becomes '+'.
        return URLEncoder.encode(value, StandardCharsets.UTF_8);
    }

    static String fetch(String url) throws Exception {
        // The whole response body is read and decoded as UTF-8.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static String href(String html, String id) {
        // This matches only an id attribute followed by one space and then a double-quoted href.
        // Any other layout fails the test.
        return match(html, "id=\"" + id + "\" href=\"([^\"]+)\"");
    }

    private static String match(String text, String regex) {
        Matcher m = Pattern.compile(regex).matcher(text);
        // The regex itself is the failure message. Only the first match is used, and its first
        // group is returned.
        assertTrue(regex, m.find());
        return m.group(1);
    }
}
