/*
 * Runs two searches on one SearchActivity against the shared test server. The first query must
 * yield exactly three articles whose titles contain it. The second must replace the list with an
 * empty-result message that quotes the query, and hide the result list.
 */
package com.vallenix.android.module.feed.activity;

import static com.vallenix.android.module.feed.FeedTestSupport.showsText;
import static com.vallenix.android.module.feed.FeedTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.widget.EditText;

import com.easemob.helpdeskdemo.R;
import com.vallenix.android.module.feed.FeedTestSupport;
import com.vallenix.android.module.feed.model.Article;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Searching the stand-in's articles; a search that finds nothing says so with the query. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class SearchActivityTest {

    @BeforeClass
    public static void startServer() {
        FeedTestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        FeedTestSupport.stopServer();
    }

    /**
     * Enters the query, then sends an Enter key-up event to the input; only that event starts the
     * search, and setting the text alone does not.
     */
    private static void search(SearchActivity activity, String text) {
        EditText input = activity.findViewById(R.id.search_input);
        input.setText(text);
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    @Test
    public void resultsThenTheEmptyText() {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        search(activity, "绘本");
        // The hit count is fixed at 3 by the server's data, so each title in the loop below is
        // checked for the query.
        waitFor(() -> activity.adapter.getCount() == 3);
        for (int i = 0; i < 3; i++) {
            assertTrue(((Article) activity.adapter.getItem(i)).getTitle().contains("绘本"));
        }

        // The second search reuses the same activity, so it also proves that an empty result
        // replaces the earlier three hits.
        search(activity, "恐龙");
        waitFor(() -> showsText(activity.getWindow().getDecorView(), "没有找到与“恐龙”相关的题目"));
        // The list must be GONE, not just empty, with the message shown in its place.
        assertEquals(android.view.View.GONE, activity.findViewById(R.id.article_search_list).getVisibility());
    }
}
