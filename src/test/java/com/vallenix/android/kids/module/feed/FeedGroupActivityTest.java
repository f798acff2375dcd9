/*
 * Opens FeedGroupActivity under Robolectric and checks its tab strip and view pager against the
 * FeedTestSupport server. It then checks the paging of one type's articles through that type's
 * FeedsViewModel. Each test starts the server itself and the @After hook stops it. This lets the
 * error test stop it before the screen loads and start it again before pressing retry. Tabs and
 * pages arrive asynchronously, so every check is behind FeedTestSupport.waitFor.
 */
package com.vallenix.android.kids.module.feed;

import static com.vallenix.android.module.feed.FeedTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.easemob.helpdeskdemo.R;
import com.vallenix.android.module.feed.FeedTestSupport;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The feed groups: 专家课 and 小讲堂, then the stand-in's article types; a type's articles come 20 a
 * page; when the types fail to load, the error tip retries.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class FeedGroupActivityTest {

    @After
    public void stopServer() {
        // Stops whichever server the test left running, including one started just before a retry.
        FeedTestSupport.stopServer();
    }

    private static FeedGroupActivity open(int launchPos) {
        // The launch position travels as a string extra, hence String.valueOf.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedGroupActivity.class)
                .putExtra("feedGroupLaunchPos", String.valueOf(launchPos));
        return Robolectric.buildActivity(FeedGroupActivity.class, intent).setup().get();
    }

    private static List<String> tabs(FeedGroupActivity activity) {
        TabLayout tabLayout = activity.findViewById(R.id.tab_layout);
        List<String> names = new ArrayList<>();
        // String.valueOf turns a null tab text into "null" instead of throwing.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            names.add(String.valueOf(tabLayout.getTabAt(i).getText()));
        }
        return names;
    }

    @Test
    public void tabsAndArticlesPageByPage() {
        FeedTestSupport.startServer();
        FeedGroupActivity activity = open(2);
        // Five tabs: the two fixed groups plus the three types the server returns.
        waitFor(() -> tabs(activity).size() == 5);
        assertEquals(List.of("专家课", "小讲堂", "育儿知识", "英语启蒙", "亲子阅读"), tabs(activity));
        // A launch position of 2 selects the third page, the first article type.
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.view_pager)).getCurrentItem());

        // the first type's articles: 20, then the last 2 when more are asked for
        FeedsViewModel model = ViewModelProviders.of(activity, new FeedsViewModel.FeedsViewModelFactory(1))
                .get("1", FeedsViewModel.class);
        // With key "1", get returns the model the type's page already created, or makes one with
        // the type-1 factory. The wait then sees the first page of 20.
        waitFor(() -> model.getPagedData().getValue() != null && model.getPagedData().getValue().data.size() == 20);
        assertEquals("宝宝挑食怎么办？三个小办法", model.getPagedData().getValue().data.get(0).getTitle());
        // loadMore(true) asks for the next page. Only 2 more remain, giving 22 in all.
        model.loadMore(true);
        waitFor(() -> model.getPagedData().getValue().data.size() == 22);
    }

    @Test
    public void errorTipRetries() {
        FeedTestSupport.startServer();
        // Starting and then stopping leaves no server listening, so the first load fails and the
        // error tip appears.
        FeedTestSupport.stopServer();
        FeedGroupActivity activity = open(0);
        View tip = activity.findViewById(R.id.loading_error_tip);
        waitFor(tip::isShown);

        // The server is running again before the click, so the retry can load the types.
        FeedTestSupport.startServer();
        tip.performClick();
        waitFor(() -> tabs(activity).size() == 5);
        // The loading container is hidden once the retry's load succeeds.
        assertTrue(!activity.findViewById(R.id.loading_container_layout).isShown());
    }
}
