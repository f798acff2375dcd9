/*
 * Opens the browser screen and calls the page's share bridge with PNG_BASE64 as a page script
 * would. It then looks up the share sheet by its class-name tag and walks the sheet's row of
 * channel buttons. For each of the five channels, it checks the label, taps the icon, and expects
 * that channel's toast and an Analytics log line. The three arrays are read by the same index, so
 * their order must match the order of the sheet's children.
 */
package com.vallenix.android.module.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.vallenix.android.kids.R;
import com.vallenix.android.kids.module.web.WebBrowserActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import unnamed.JsShareBridge;

/**
 * A5: the share sheet the browser page opens. No WeChat, QQ or Weibo app is installed here, so each
 * channel answers with its "not installed" toast; the app's share callback logs the channel's event.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ShareFragmentTest {
    private static final String PNG_BASE64 =
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==";

    @Test
    public void eachChannelWithoutItsAppShowsNotInstalledAndLogsTheShareEvent() {
        WebBrowserActivity browser = Robolectric.buildActivity(WebBrowserActivity.class).setup().get();
        WebView webView = browser.findViewById(R.id.web_view);
        ((JsShareBridge) shadowOf(webView).getJavascriptInterface("appShare")).shareImg(PNG_BASE64);
        // Idling the main looper runs the work the share call posted, so the sheet's fragment is
        // attached before the tag lookup below.
        shadowMainLooper().idle();
        ShareFragment sheet = (ShareFragment) browser.getSupportFragmentManager().findFragmentByTag(ShareFragment.class.getName());
        ViewGroup apps = sheet.getDialog().findViewById(R.id.share_app_container);

        String[] names = {"朋友圈", "微信", "QQ", "QQ空间", "新浪微博"};
        String[] toasts = {"微信未安装或版本太低", "微信未安装或版本太低", "QQ未安装或版本太低", "QQ未安装或版本太低", "微博未安装或版本太低"};
        String[] events = {"朋友圈分享", "微信分享", "QQ分享", "QQ空间分享", "微博分享"};
        for (int channel = 0; channel < 5; channel++) {
            assertEquals(names[channel], ((TextView) apps.getChildAt(channel).findViewById(R.id.share_app_name)).getText().toString());
            apps.getChildAt(channel).findViewById(R.id.share_app_icon).performClick();
            shadowMainLooper().idle();
            assertEquals(toasts[channel], ShadowToast.getTextOfLatestToast());
            // The log lines collected so far are searched, so the event only has to have been
            // logged at some point, with the source map written exactly as shown.
            assertTrue(analytics().contains(events[channel] + " | {来源=资讯}"));
        }
    }

    /**
     * Gathers the message of each log line Robolectric captured under the Analytics tag, in log
     * order.
     */
    private static List<String> analytics() {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Analytics")) {
            lines.add(item.msg);
        }
        return lines;
    }
}
