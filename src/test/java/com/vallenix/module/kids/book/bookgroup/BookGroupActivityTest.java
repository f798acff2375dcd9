/*
 * Checks BookGroupActivity against the shared server. When data loads, the book types become
 * ViewPager pages with tabs, and the first page lists the books of the first type. When the server
 * is down, the load container shows a no-content tip, and clicking it reloads the data once the
 * server is back.
 */
package com.vallenix.module.kids.book.bookgroup;

import static com.vallenix.module.kids.book.BookTestSupport.settle;
import static com.vallenix.module.kids.book.BookTestSupport.showsText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.vallenix.module.kids.book.BookTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import unnamed.R;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class BookGroupActivityTest {

    @Before
    public void startServer() {
        // This restarts the server on its old port if the previous test stopped it.
        BookTestSupport.server();
    }

    @Test
    public void typesBecomeTabsWithACoverGridEach() {
        BookGroupActivity activity = Robolectric.buildActivity(BookGroupActivity.class).setup().get();
        settle(3000);

        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        ViewPager pager = activity.findViewById(R.id.view_pager);
        assertEquals(View.VISIBLE, tabs.getVisibility());
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("经典故事", pager.getAdapter().getPageTitle(0));
        View root = activity.getWindow().getDecorView();
        // Three books of the first type: a row of two and a half row.
        assertTrue(showsText(root, "The Little Cat"));
        assertTrue(showsText(root, "My Red Ball"));
        assertTrue(showsText(root, "Three Little Pigs"));
    }

    @Test
    public void loadErrorTipRetries() {
        // The server is stopped before the activity exists, so its first request fails and the tip
        // appears.
        BookTestSupport.stopServer();
        BookGroupActivity activity = Robolectric.buildActivity(BookGroupActivity.class).setup().get();
        settle(3000);
        View loadContainer = activity.findViewById(R.id.load_container_layout);
        View tip = loadContainer.findViewById(R.id.no_content_tips);
        assertEquals(View.VISIBLE, tip.getVisibility());

        // The server has to be running again before the click, because the tip only repeats the
        // request.
        BookTestSupport.server();
        tip.performClick();
        settle(3000);
        // After a successful reload the whole load container goes GONE, not just the tip inside
        // it.
        assertEquals(View.GONE, loadContainer.getVisibility());
        assertTrue(showsText(activity.getWindow().getDecorView(), "The Little Cat"));
    }
}
