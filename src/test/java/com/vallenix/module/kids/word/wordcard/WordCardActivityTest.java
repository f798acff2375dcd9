package com.vallenix.module.kids.word.wordcard;

import static com.vallenix.module.kids.book.BookTestSupport.get;
import static com.vallenix.module.kids.book.BookTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.vallenix.kids.common.speech.SpeechResult;
import com.vallenix.module.kids.book.BookTestSupport;
import com.vallenix.module.kids.word.data.Word;
import com.vallenix.module.kids.word.wordlist.WordListActivity;
import com.vallenix.standin.StandInServer;

import java.io.IOException;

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
public class WordCardActivityTest {
    private StandInServer server;
    private Duration frameDelay;

    @Before
    public void setUp() {
        server = BookTestSupport.server();
        // The rotating cover and ripples animate forever: frames must wait for the clock to move.
        frameDelay = ShadowChoreographer.getFrameDelay();
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        for (int id = 101; id <= 105; id++) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.baseUrl() + "/static/words/" + id + ".wav"),
                    new ShadowMediaPlayer.MediaInfo(1200, 0));
        }
    }

    /** The choreographer settings are static: later tests get them back as they were. */
    @After
    public void restoreFrames() {
        ShadowChoreographer.setPaused(false);
        ShadowChoreographer.setFrameDelay(frameDelay);
    }

    /** The card screen opened from the word list's first card (the list loads the shared words). */
    private WordCardActivity openCard() {
        WordListActivity list = Robolectric.buildActivity(WordListActivity.class).setup().get();
        settle(3000);
        list.findViewById(R.id.kids_word_left_container).performClick();
        Intent card = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        WordCardActivity activity = Robolectric.buildActivity(WordCardActivity.class, card).setup().get();
        settle(300);
        return activity;
    }

    @Test
    public void cardListensFirstThenARefusedMicrophoneLeavesTheTapDoingNothing() {
        WordCardActivity activity = openCard();
        // No recording yet: the word plays with the tip that recording follows.
        assertEquals("听完单词自动录音哦～", ((android.widget.TextView) activity.findViewById(R.id.tv_tips)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.iv_play_source).getVisibility());
        settle(3000);

        // Back to idle (as on a page change). The microphone is not granted: a tap on the record
        // button only asks for it and changes nothing on the card.
        activity.resetRecordState();
        activity.findViewById(R.id.record_view).performClick();
        settle(300);
        assertEquals(View.GONE, activity.findViewById(R.id.tv_tips).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_play_source).getVisibility());
        assertTrue(shadowOf(activity).getLastRequestedPermission() != null);
    }

    @Test
    public void aGrantedMicrophoneRecordsForTheWordsLengthAndTheCardShowsItsStars() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        WordCardActivity activity = openCard();
        TextView tips = activity.findViewById(R.id.tv_tips);
        // The word plays, then the start-recording sound; the recording runs for the word's 2 s and
        // "recording" shows until the reading is scored.
        for (int i = 0; i < 50 && !"录音中...".contentEquals(tips.getText()); i++) {
            settle(100);
        }
        int recorded = 0;
        for (; recorded < 10000 && tips.isShown() && "录音中...".contentEquals(tips.getText()); recorded += 100) {
            settle(100);
        }
        assertTrue(String.valueOf(recorded), recorded >= 1800 && recorded < 9000);

        // The stand-in engine's score comes back as one yellow star of three.
        ViewGroup stars = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.star_score_view)).getChildAt(0);
        for (int i = 0; i < 50 && !yellow(stars, 0); i++) {
            settle(100);
        }
        assertEquals(3, stars.getChildCount());
        assertTrue(yellow(stars, 0));
        assertTrue(!yellow(stars, 1));
    }

    private static boolean yellow(ViewGroup stars, int index) {
        return stars.getChildCount() > index && shadowOf(((ImageView) stars.getChildAt(index)).getDrawable())
                .getCreatedFromResId() == R.drawable.kids_star_yellow;
    }

    @Test
    public void scoredWordUploadsItsVoiceAndGetsItsStars() throws IOException {
        CardRecordViewModel model = new CardRecordViewModel();
        Word word = new Gson().fromJson("{\"id\":103,\"typeId\":1,\"wordEn\":\"bird\"}", Word.class);
        SpeechResult result = new Gson().fromJson(
                "{\"audioUrl\":\"" + server.baseUrl() + "/static/uploads/bird.wav\",\"result\":{\"overall\":85}}",
                SpeechResult.class);
        model.prepareEngine().observeForever(w -> { });
        model.uploadScore(word, result);
        for (int i = 0; i < 50 && model.prepareEngine().getValue() == null; i++) {
            settle(100);
        }
        assertEquals(3, model.prepareEngine().getValue().getStar());
        assertTrue(model.prepareEngine().getValue().isNotify());

        // The stand-in keeps the voice: the word list now carries it with its stars.
        JsonObject bird = get(server.baseUrl() + "/android/shaoer/v1/material/word/list?typeId=1&start=2&len=1")
                .getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals(3, bird.get("star").getAsInt());
        assertEquals(server.baseUrl() + "/static/uploads/bird.wav", bird.get("recordVoiceUrl").getAsString());

        // Without a scoring result nothing is uploaded.
        CardRecordViewModel other = new CardRecordViewModel();
        other.uploadScore(word, null);
        settle(300);
        assertNull(other.prepareEngine().getValue());
    }
}
