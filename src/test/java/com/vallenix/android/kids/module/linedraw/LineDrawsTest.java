/*
 * Covers the line-drawing list and detail screens, opened through the Router path /kids/linedraw,
 * against a StandInServer started anew per test. The list is a ListViewWithLoadMore whose
 * HeaderViewListAdapter wraps a LineDrawAdapter. The header holds the type grid, and paging is
 * driven by calling the list's own scroll listener. The first test follows one drawing into
 * LineDrawDetailActivity, through playback and sharing, to the completion callback that finishes
 * the screen. The second checks pages of ten, a short last page that ends paging, and type
 * switches that restart from the first page.
 */
package com.vallenix.android.kids.module.linedraw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;
import android.widget.VideoView;

import com.vallenix.android.common.ui.loadmore.ListViewWithLoadMore;
import com.vallenix.android.kids.AppDriver;
import com.vallenix.android.kids.R;
import com.vallenix.android.module.share.ShareInfo;
import com.vallenix.kids.common.player.KidsVideoView;
import com.vallenix.kids.common.share.KidsShareDialog;
import com.vallenix.standin.StandInServer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import unnamed.LineDrawAdapter;
import unnamed.Router;
import unnamed.ServerOverride;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class LineDrawsTest {
    private StandInServer server;

    @Before
    public void startServer() {
        AppDriver.enableClicks();
        server = StandInServer.start(0);
        System.setProperty(ServerOverride.PROPERTY, server.baseUrl());
    }

    @After
    public void stopServer() {
        System.clearProperty(ServerOverride.PROPERTY);
        server.stop();
    }

    @Test
    public void aDrawingOfTheFirstTypePlaysSharesAndClosesAtTheEnd() throws Exception {
        LineDrawsActivity list = open("/kids/linedraw", LineDrawsActivity.class);
        ListViewWithLoadMore listview = list.findViewById(R.id.listview);
        // Ten drawings are the first page.
        waitFor(() -> adapter(listview).getCount() == 10);
        ViewGroup grid = typeGrid(listview);
        // The header's grid holds five types.
        assertEquals(5, grid.getChildCount());
        assertEquals("动物", ((TextView) grid.getChildAt(0).findViewById(R.id.name_tv)).getText().toString());
        // getView with no convertView builds a row for the first drawing.
        View first = adapter(listview).getView(0, null, listview);
        assertEquals("小猫", ((TextView) first.findViewById(R.id.title_tv)).getText().toString());
        assertEquals("工具：彩色铅笔", ((TextView) first.findViewById(R.id.tools_tv)).getText().toString());

        first.performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(LineDrawDetailActivity.class.getName(), next.getComponent().getClassName());
        LineDrawDetailActivity detail = Robolectric.buildActivity(LineDrawDetailActivity.class, next).setup().get();
        KidsVideoView video = detail.findViewById(R.id.kids_video_view);
        // Playback starts on its own once the detail screen is set up.
        waitFor(video::isPlaying);

        // the list row has no share info: it is fetched, then the share sheet opens
        detail.findViewById(R.id.share_button).performClick();
        // The sheet is polled for because it opens only after the share info has been fetched.
        waitFor(() -> sheet(detail) != null);
        ShareInfo info = (ShareInfo) sheet(detail).getArguments().getSerializable(ShareInfo.class.getName());
        assertEquals("跟我一起画小猫", info.getTitle());
        assertEquals(server.baseUrl() + "/static/linedraw-share-1.html", info.getJumpUrl());
        ViewGroup apps = ((KidsShareDialog) sheet(detail)).getDialog().findViewById(R.id.share_app_container);
        // Tapping the third app in the sheet, with no such app installed, ends in the toast
        // checked below.
        apps.getChildAt(2).findViewById(R.id.share_app_icon).performClick();
        waitFor(() -> "QQ未安装或版本太低".equals(latestToast()));

        assertFalse(detail.isFinishing());
        VideoView player = video.findViewById(R.id.video_view);
        // ShadowMediaPlayer needs media info registered for a data source before prepare: here a
        // 1000 ms duration with no preparation delay. The prepared player is handed to the
        // VideoView's completion listener as if playback ended, which must finish the screen.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("linedraw-1"), new ShadowMediaPlayer.MediaInfo(1000, 0));
        MediaPlayer mediaPlayer = new MediaPlayer();
        mediaPlayer.setDataSource("linedraw-1");
        mediaPlayer.prepare();
        shadowOf(player).getOnCompletionListener().onCompletion(mediaPlayer);
        assertTrue(detail.isFinishing());
    }

    @Test
    public void drawingsPageTenAtATimeUntilAShortPageAndATypeStartsOver() throws Exception {
        LineDrawsActivity list = open("/kids/linedraw", LineDrawsActivity.class);
        ListViewWithLoadMore listview = list.findViewById(R.id.listview);
        waitFor(() -> adapter(listview).getCount() == 10);
        scrollToEnd(listview);
        // The second page brings the count to 20, and a third page of only 3 gives 23.
        waitFor(() -> adapter(listview).getCount() == 20);
        scrollToEnd(listview);
        waitFor(() -> adapter(listview).getCount() == 23);
        assertEquals("刺猬", adapter(listview).getItem(22).getName());
        // a short page ends the paging: the end of the list asks for nothing more
        scrollToEnd(listview);
        // After a short page no request should start. Sleeping and then idling the main looper
        // gives any stray load time to land, and the count must stay 23.
        Thread.sleep(300);
        shadowMainLooper().idle();
        assertEquals(23, adapter(listview).getCount());

        // another type starts from its first drawing
        typeGrid(listview).getChildAt(2).performClick();
        waitFor(() -> adapter(listview).getCount() == 10 && "汽车".equals(adapter(listview).getItem(0).getName()));
        scrollToEnd(listview);
        waitFor(() -> adapter(listview).getCount() == 12);

        // Grid child 4's type has no drawings, so the list empties to 0.
        typeGrid(listview).getChildAt(4).performClick();
        waitFor(() -> adapter(listview).getCount() == 0);
    }

    // region helpers

    private static <T extends Activity> T open(String url, Class<T> type) {
        // Builds the screen from the intent the Router started from a plain Activity. The test
        // fails if the Router does not handle the url.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(Router.getInstance().open(from, url));
        return Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    private static LineDrawAdapter adapter(ListViewWithLoadMore listview) {
        // The list's adapter is the header wrapper, and the drawings adapter sits inside it.
        return (LineDrawAdapter) ((HeaderViewListAdapter) listview.getAdapter()).getWrappedAdapter();
    }

    /** The header's type grid (the header is the list's first view). */
    private static ViewGroup typeGrid(ListViewWithLoadMore listview) {
        // Position 0 of the wrapper is the header view, and its type_grid holds one child per
        // type.
        View header = listview.getAdapter().getView(0, null, listview);
        return header.findViewById(R.id.type_grid);
    }

    private static Fragment sheet(LineDrawDetailActivity detail) {
        return detail.getSupportFragmentManager().findFragmentByTag(KidsShareDialog.class.getName());
    }

    /** The latest toast's text, also when it came as a view of its own (ToastUtils). */
    private static String latestToast() {
        // A toast made with plain text gives its text directly, and no toast gives null. Otherwise
        // the text is read from the toast's own view: the view itself when it is a TextView, else
        // its android.R.id.message child.
        if (ShadowToast.getTextOfLatestToast() != null || ShadowToast.getLatestToast() == null) {
            return ShadowToast.getTextOfLatestToast();
        }
        View view = ShadowToast.getLatestToast().getView();
        TextView text = view instanceof TextView ? (TextView) view
                : view == null ? null : (TextView) view.findViewById(android.R.id.message);
        return text == null ? null : text.getText().toString();
    }

    /** Tells the list it was scrolled to its last row, as a user's scroll does. */
    private static void scrollToEnd(ListViewWithLoadMore listview) throws Exception {
        // The listener is read from AbsListView's private mOnScrollListener by reflection, and the
        // test fails if none is set.
        Field field = AbsListView.class.getDeclaredField("mOnScrollListener");
        field.setAccessible(true);
        AbsListView.OnScrollListener listener = (AbsListView.OnScrollListener) field.get(listview);
        assertNotNull(listener);
        // The total counts the wrapper's rows, header included. Passing first visible 0 and
        // visible count equal to total says the last row is on screen; for example, a total of 11
        // gives onScroll(listview, 0, 11, 11).
        int total = listview.getAdapter().getCount();
        listener.onScroll(listview, 0, total, total);
    }

    /** Lets the main looper and the background requests run until the condition holds (at most 15 s). */
    private static void waitFor(BooleanSupplier condition) {
        AppDriver.waitFor(condition);
    }
}
