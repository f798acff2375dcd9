/*
 * Checks SongGroupActivity against the book tests' shared server: song types become pager tabs
 * whose rows open SongPlayActivity, and a failed load shows a tip that loads again when tapped.
 * BookTestSupport.server() runs before each test; the error test stops the server before building
 * the activity and starts it again before tapping the tip.
 */
package com.vallenix.module.kids.song.group;

import static com.vallenix.module.kids.book.BookTestSupport.settle;
import static com.vallenix.module.kids.book.BookTestSupport.showsText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.vallenix.module.kids.book.BookTestSupport;
import com.vallenix.module.kids.song.songplay.SongPlayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import unnamed.R;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class SongGroupActivityTest {

    @Before
    public void startServer() {
        BookTestSupport.server();
    }

    @Test
    public void typesBecomeTabsAndARowOpensThePlayer() {
        SongGroupActivity activity = Robolectric.buildActivity(SongGroupActivity.class).setup().get();
        // Three seconds of looper time let the types and their songs load.
        settle(3000);

        ViewPager pager = activity.findViewById(R.id.view_pager);
        // Two types come back, so the pager has two tabs, the first titled 经典儿歌.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("经典儿歌", pager.getAdapter().getPageTitle(0));
        View root = activity.getWindow().getDecorView();
        assertTrue(showsText(root, "Twinkle Twinkle Little Star"));
        assertTrue(showsText(root, "Row Row Row Your Boat"));

        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Clicks the row at adapter position 1; its view holder must already be laid out, or
        // findViewHolderForAdapterPosition gives null.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SongPlayActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void loadErrorTipRetries() {
        BookTestSupport.stopServer();
        SongGroupActivity activity = Robolectric.buildActivity(SongGroupActivity.class).setup().get();
        settle(3000);
        View loadContainer = activity.findViewById(R.id.load_container_layout);
        View tip = loadContainer.findViewById(R.id.no_content_tips);
        // With the server stopped the load fails and the no-content tip inside the load container
        // shows.
        assertEquals(View.VISIBLE, tip.getVisibility());

        BookTestSupport.server();
        // The server is back before the tap, so the reload succeeds and the whole load container
        // is hidden.
        tip.performClick();
        settle(3000);
        assertEquals(View.GONE, loadContainer.getVisibility());
        assertTrue(showsText(activity.getWindow().getDecorView(), "Twinkle Twinkle Little Star"));
    }
}
