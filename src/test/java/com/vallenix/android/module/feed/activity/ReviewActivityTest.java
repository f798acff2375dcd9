/*
 * Checks that ReviewActivity's content depends on the logged-in account, against a server started
 * once for the class. One account gets the waiting articles listed, three of them with the
 * expected title first. Another account gets a refusal toast and the activity finishes itself.
 */
package com.vallenix.android.module.feed.activity;

import static com.vallenix.android.module.feed.FeedTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.widget.ListView;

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
import org.robolectric.shadows.ShadowToast;

/** The review queue: a reviewer sees the articles waiting; anyone else is told and sent back. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ReviewActivityTest {

    @BeforeClass
    public static void startServer() {
        FeedTestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        FeedTestSupport.stopServer();
    }

    @Test
    public void reviewerSeesTheQueue() {
        FeedTestSupport.logInAs("13900000000");
        ReviewActivity review = Robolectric.buildActivity(ReviewActivity.class).setup().get();
        ListView list = review.findViewById(R.id.feed_review_list);
        // The adapter's count includes the list's footer views, so they are subtracted to count
        // only articles; the loop ends when exactly 3 remain.
        waitFor(() -> list.getAdapter().getCount() - list.getFooterViewsCount() == 3);
        // Item 0 is cast to Article, which holds because no header view sits before it.
        assertEquals("【待审核】秋季带娃出游注意事项", ((Article) list.getAdapter().getItem(0)).getTitle());
    }

    @Test
    public void othersAreRefused() {
        FeedTestSupport.logInAs("13700000004");
        ReviewActivity review = Robolectric.buildActivity(ReviewActivity.class).setup().get();
        // The refused screen finishes itself after the server's answer arrives, so isFinishing is
        // polled instead of being checked once.
        waitFor(review::isFinishing);
        assertEquals("你没有权限", ShadowToast.getTextOfLatestToast());
    }
}
