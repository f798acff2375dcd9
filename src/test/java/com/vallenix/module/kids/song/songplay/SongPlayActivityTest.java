package com.vallenix.module.kids.song.songplay;

import static com.vallenix.module.kids.book.BookTestSupport.settle;
import static com.vallenix.module.kids.book.BookTestSupport.showsText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.vallenix.module.kids.book.BookTestSupport;
import com.vallenix.standin.StandInServer;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import unnamed.R;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class SongPlayActivityTest {
    private StandInServer server;
    private Duration frameDelay;

    @Before
    public void setUp() {
        server = BookTestSupport.server();
        // The rotating cover and ripples animate forever: frames must wait for the clock to move.
        frameDelay = ShadowChoreographer.getFrameDelay();
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        // The shadow media player plays only what it is told about: the first type's three songs.
        media(11, 16000);
        media(12, 12000);
        media(13, 10000);
    }

    /** The choreographer settings are static: later tests get them back as they were. */
    @After
    public void restoreFrames() {
        ShadowChoreographer.setPaused(false);
        ShadowChoreographer.setFrameDelay(frameDelay);
    }

    private void media(int songId, int ms) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.baseUrl() + "/static/songs/" + songId + ".wav"),
                new ShadowMediaPlayer.MediaInfo(ms, 0));
    }

    private SongPlayActivity open(int index) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SongPlayActivity.class);
        intent.putExtra("typeId", 1);
        intent.putExtra("index", index);
        SongPlayActivity activity = Robolectric.buildActivity(SongPlayActivity.class, intent).setup().get();
        settle(1500);
        return activity;
    }

    private static String title(SongPlayActivity activity) {
        return ((TextView) activity.findViewById(R.id.kids_title_bar_title)).getText().toString();
    }

    /** The English line shown with the highlight colour, or null. */
    private static String focusedLine(SongPlayActivity activity) {
        ListView list = activity.findViewById(R.id.song_play_listview);
        int focus = activity.getResources().getColor(R.color.kids_song_play_lyricline_focus);
        // every line as the adapter draws it, wherever the list has scrolled to
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TextView en = list.getAdapter().getView(i, null, list).findViewById(R.id.song_play_lyricline_en);
            if (en.getCurrentTextColor() == focus) {
                return en.getText().toString();
            }
        }
        return null;
    }

    @Test
    public void lyricLineFollowsThePlayPosition() {
        SongPlayActivity activity = open(0);
        assertEquals("Twinkle Twinkle Little Star", title(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.song_play_container).getVisibility());
        View root = activity.getWindow().getDecorView();
        assertTrue(showsText(root, "How I wonder what you are"));
        // Translation starts hidden; the toggle shows the Chinese lines.
        assertFalse(showsText(root, "一闪一闪小星星"));
        activity.findViewById(R.id.song_play_trans_btn).performClick();
        settle(200);
        assertTrue(showsText(root, "一闪一闪小星星"));

        settle(4000);
        assertEquals("How I wonder what you are", focusedLine(activity));
        settle(4500);
        assertEquals("Up above the world so high", focusedLine(activity));
    }

    @Test
    public void listModeGoesOnToTheNextSongAndSingleModeRepeats() {
        SongPlayActivity activity = open(0);
        activity.findViewById(R.id.song_play_next_btn).performClick();
        settle(1500);
        assertEquals("Row Row Row Your Boat", title(activity));

        // List mode (the start): at the end of the song the next one (the third) plays.
        settle(13000);
        assertEquals("If You're Happy", title(activity));

        SongPlayActivity single = open(1);
        single.findViewById(R.id.song_play_mode).performClick();
        settle(13000);
        assertEquals("Row Row Row Your Boat", title(single));
        assertEquals("Row, row, row your boat", focusedLine(single));
    }
}
