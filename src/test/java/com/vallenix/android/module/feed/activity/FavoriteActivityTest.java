/*
 * Checks the favourites screen against the test server that FeedTestSupport starts once for the
 * class. The test logs in, favourites two articles through ArticleFavoriteApi, then builds
 * FavoriteActivity with Robolectric and polls until its adapter holds both. It then enters edit
 * mode, selects one row, selects all, and deletes. Both the open screen and a newly built one must
 * show the empty-list text, so the removal is seen by a screen that loads from scratch.
 */
package com.vallenix.android.module.feed.activity;

import static com.vallenix.android.module.feed.FeedTestSupport.showsText;
import static com.vallenix.android.module.feed.FeedTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.easemob.helpdeskdemo.R;
import com.vallenix.android.module.feed.FeedTestSupport;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import unnamed.ArticleFavoriteApi;

/** The favourites: the user's kept articles, edit mode, select all and remove them at once. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class FavoriteActivityTest {

    /**
     * The server is started once for every test in the class and stopped after the last one, so
     * all tests here share its state.
     */
    @BeforeClass
    public static void startServer() {
        FeedTestSupport.startServer();
    }

    @AfterClass
    public static void stopServer() {
        FeedTestSupport.stopServer();
    }

    @Test
    public void listEditAndRemoveAll() throws Exception {
        FeedTestSupport.logInAs("13700000003");
        // Both favourites are added before the screen is built, so its first load must return
        // exactly these two.
        new ArticleFavoriteApi("8004").syncCall(null);
        new ArticleFavoriteApi("8005").syncCall(null);

        FavoriteActivity favorites = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        // Loading runs asynchronously, so the count is polled through waitFor instead of being
        // read at once.
        waitFor(() -> favorites.adapter.getCount() == 2);
        View root = favorites.getWindow().getDecorView();
        assertTrue(showsText(root, "资讯收藏"));
        assertTrue(showsText(root, "编辑"));

        // edit mode: nothing selected, delete disabled; one selected; then all
        favorites.findViewById(R.id.right_container).performClick();
        TextView delete = favorites.findViewById(R.id.edit_delete_btn);
        assertTrue(delete.isShown());
        assertFalse(delete.isEnabled());
        // In edit mode a click on position 0 selects that row rather than opening it; the null
        // view and zero id are enough for the list's item-click path.
        favorites.listView.performItemClick(null, 0, 0);
        assertEquals("删除(1)", delete.getText().toString());
        // Select-all takes the count from 1 to 2, and the same button's label turns into the
        // deselect-all text.
        favorites.findViewById(R.id.edit_delete_select).performClick();
        assertEquals("删除(2)", delete.getText().toString());
        assertEquals("取消全选", ((TextView) favorites.findViewById(R.id.edit_delete_select)).getText().toString());

        delete.performClick();
        waitFor(() -> showsText(root, "没有任何收藏，快去收藏吧"));

        // the stand-in keeps none now
        FavoriteActivity again = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        waitFor(() -> showsText(again.getWindow().getDecorView(), "没有任何收藏，快去收藏吧"));
    }
}
