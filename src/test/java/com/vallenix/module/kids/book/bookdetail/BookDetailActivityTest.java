/*
 * Drives BookDetailActivity under Robolectric against the shared server from BookTestSupport. Each
 * test opens the screen for a book id and checks what it shows after three seconds of settled app
 * time. Book 101 loads three pages, and the caption and page counter follow the pager. Books 202
 * and 999 make the activity finish, and for 202 the test also checks the toast text.
 */
package com.vallenix.module.kids.book.bookdetail;

import static com.vallenix.module.kids.book.BookTestSupport.settle;
import static com.vallenix.module.kids.book.BookTestSupport.showsText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.vallenix.module.kids.book.BookTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import unnamed.R;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class BookDetailActivityTest {

    @Before
    public void startServer() {
        // This also points ServerOverride at the server's base URL. The port stays the same across
        // tests, so app services made once for that URL keep reaching it.
        BookTestSupport.server();
    }

    private static Activity open(int bookId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookDetailActivity.class);
        intent.putExtra("KEY_BOOK_ID", bookId);
        // setup() runs the lifecycle through resume, but the book request finishes in the
        // background. settle(3000) gives its answer time to reach the main looper before the
        // checks run.
        Activity activity = Robolectric.buildActivity(BookDetailActivity.class, intent).setup().get();
        settle(3000);
        return activity;
    }

    @Test
    public void pagesShowTheirCaptionsAndTurn() {
        Activity activity = open(101);
        assertFalse(activity.isFinishing());
        ViewPager pages = activity.findViewById(R.id.kids_book_image_view_pager);
        assertEquals(3, pages.getAdapter().getCount());
        View root = activity.getWindow().getDecorView();
        assertTrue(showsText(root, "This is a little cat."));
        assertTrue(showsText(root, "/3"));

        // The page turns without smooth scrolling, and the short settle lets the page-change
        // handling update the counter and caption.
        pages.setCurrentItem(1, false);
        settle(500);
        // The counter is 1-based, so pager item 1 shows "2".
        assertTrue(showsText(root, "2"));
        assertTrue(showsText(root, "It likes to play."));
    }

    @Test
    public void bookWithoutPagesToastsAndCloses() {
        Activity activity = open(202);
        assertTrue(activity.isFinishing());
        assertEquals("加载失败，请稍后再试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unknownBookToastsAndCloses() {
        Activity activity = open(999);
        assertTrue(activity.isFinishing());
    }
}
