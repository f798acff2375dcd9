package com.vallenix.module.kids.word.wordlist;

import static com.vallenix.android.kids.AppDriver.assertOnScreen;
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
import com.vallenix.module.kids.word.wordcard.WordCardActivity;
import com.vallenix.module.kids.word.wordgroup.WordGroupActivity;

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
public class WordListActivityTest {

    @Before
    public void startServer() {
        BookTestSupport.server();
    }

    @Test
    public void typesBecomeTabsOfWordPairsAndAWordOpensItsCard() {
        WordListActivity activity = Robolectric.buildActivity(WordListActivity.class).setup().get();
        // Three seconds of settling lets the type and word requests finish and the pages draw
        // before any view is read.
        settle(3000);

        ViewPager pager = activity.findViewById(R.id.view_pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("动物", pager.getAdapter().getPageTitle(0));
        View root = activity.getWindow().getDecorView();
        assertTrue(showsText(root, "cat"));
        assertTrue(showsText(root, "dog"));
        assertTrue(showsText(root, "duck"));

        // The right half of the first word pair is tapped, so the card should open at that word,
        // 102, and not at the pair's left word.
        activity.findViewById(R.id.kids_word_right_container).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WordCardActivity.class.getName(), next.getComponent().getClassName());
        // The extra is turned into text and parsed again, so the check holds whether it was put as
        // an int, a long or a String.
        assertEquals(102, Integer.parseInt(String.valueOf(next.getExtras().get("startWordId"))));
    }

    @Test
    public void loadErrorTipRetries() {
        // Stopping the server before the screen is built makes its first load fail and shows the
        // no-content tip.
        BookTestSupport.stopServer();
        WordListActivity activity = Robolectric.buildActivity(WordListActivity.class).setup().get();
        settle(3000);
        View loadContainer = activity.findViewById(R.id.load_container_layout);
        View tip = loadContainer.findViewById(R.id.no_content_tips);
        assertEquals(View.VISIBLE, tip.getVisibility());

        // The server must be running again before the tap, or the retry would fail the same way.
        BookTestSupport.server();
        tip.performClick();
        settle(3000);
        // A successful reload hides the whole load container, not only the tip.
        assertEquals(View.GONE, loadContainer.getVisibility());
        assertTrue(showsText(activity.getWindow().getDecorView(), "cat"));
    }

    @Test
    public void theWordTypeGridRetriesFromBelowItsTitleBar() {
        BookTestSupport.stopServer();
        WordGroupActivity grid = Robolectric.buildActivity(WordGroupActivity.class).setup().get();
        settle(3000);
        // While the error shows, the title bar must stay on screen and the retry button must sit
        // in view below it.
        assertOnScreen(grid.findViewById(R.id.title_bar));
        View retry = grid.findViewById(R.id.refresh_btn);
        assertOnScreen(retry);

        BookTestSupport.server();
        retry.performClick();
        settle(3000);
        RecyclerView types = grid.findViewById(R.id.recyclerview);
        // Two word types come back, so the grid holds two items, the same count as the list's
        // tabs.
        assertEquals(2, types.getAdapter().getItemCount());
        assertOnScreen(types.getChildAt(0));
    }
}
