/*
 * Feeds BookSpeakViewModel.uploadRecord one caption line and an engine result parsed from JSON,
 * then reads the stars the call left on that line. Each call builds a fresh CaptionLine from JSON
 * fetched in setUp, so stars from one case never carry into the next, even within a single test
 * method.
 */
package com.vallenix.module.kids.book.bookspeak;

import static com.vallenix.module.kids.book.BookTestSupport.get;
import static com.vallenix.module.kids.book.BookTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.vallenix.android.speech.SpeechResult;
import com.vallenix.module.kids.book.BookTestSupport;
import com.vallenix.module.kids.book.bookdetail.CaptionLine;

import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The stars a read line gets: from the stand-in by score, 2 when the upload fails, none without a
 * score.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class BookSpeakViewModelTest {
    private final Gson gson = new Gson();
    private JsonObject lineJson;

    @Before
    public void setUp() throws IOException {
        String url = BookTestSupport.server().baseUrl() + "/android/shaoer/v1/material/book/info?bookId=201";
        // This takes the second caption line (index 1) of the first page of book 201.
        lineJson = get(url).getAsJsonObject("data").getAsJsonArray("bookPageInfoList").get(0).getAsJsonObject()
                .getAsJsonArray("captionLines").get(1).getAsJsonObject();
    }

    private int starsFor(String engineJson) {
        CaptionLine line = gson.fromJson(lineJson, CaptionLine.class);
        BookSpeakViewModel model = new BookSpeakViewModel();
        // An empty observer keeps the star LiveData active for the whole upload.
        model.getStarCaption().observeForever(l -> { });
        // A null engineJson passes no result at all, which is the second no-score case below.
        model.uploadRecord(201, line, engineJson == null ? null : gson.fromJson(engineJson, SpeechResult.class));
        // The upload runs in the background, so 1.5 s of settled time lets its answer set the
        // stars before they are read.
        settle(1500);
        return line.getVoiceStar();
    }

    @Test
    public void scoreSetsTheStars() {
        // The stars come from the server by score: 92 gives 3 stars, 65 gives 2, and 12 gives 1.
        assertEquals(3, starsFor("{\"audioUrl\":\"\",\"result\":{\"overall\":92}}"));
        assertEquals(2, starsFor("{\"audioUrl\":\"\",\"result\":{\"overall\":65}}"));
        assertEquals(1, starsFor("{\"audioUrl\":\"\",\"result\":{\"overall\":12}}"));
    }

    @Test
    public void failedUploadGivesTwoStars() {
        BookTestSupport.stopServer();
        try {
            // Even a score of 92 gives 2 stars here, because the upload cannot reach the stopped
            // server.
            assertEquals(2, starsFor("{\"audioUrl\":\"\",\"result\":{\"overall\":92}}"));
        } finally {
            // The finally block restarts the server on its old port, so later tests find it even
            // if the assert fails.
            BookTestSupport.server();
        }
    }

    @Test
    public void noScoreUploadsNothing() {
        // A result with no score, or no result at all, leaves the line at 0 stars.
        assertEquals(0, starsFor("{\"audioUrl\":\"\"}"));
        assertEquals(0, starsFor(null));
    }
}
