package com.vallenix.android.module.video.activity;

import static com.vallenix.android.kids.AppDriver.assertOnScreen;
import static com.vallenix.android.kids.AppDriver.assertRowsApart;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.vallenix.android.module.video.ClassTestSupport;
import com.vallenix.android.module.video.data.VideoQuestion;
import com.vallenix.android.module.video.data.VideoQuestionSummary;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import unnamed.R;

/**
 * The live class screen of the course route: the room is entered on the stand-ins and a chat
 * message goes out and comes back into the chat tab; a question's results show when it stops.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class LiveClassTest {
    private final ClassTestSupport app = new ClassTestSupport();

    @Before
    public void start() {
        app.start();
        app.logIn("13800000168");
    }

    @After
    public void stop() {
        app.stop();
    }

    @Test
    public void chatMessageIsSentAndShownInTheChatTab() {
        // The route must resolve to LiveActivity; launch then takes that intent through the full
        // activity setup.
        Intent intent = ClassTestSupport.route("/shaoer/lecture/300/episode/3002/live");
        assertEquals(LiveActivity.class.getName(), intent.getComponent().getClassName());
        LiveActivity live = ClassTestSupport.launch(LiveActivity.class, intent);
        // in the room once the user is counted online
        ClassTestSupport.waitFor(() -> ClassTestSupport.texts(live.chatPortTabs).contains("聊天（1人在线）"));

        live.chatInputView.setText("老师好");
        live.chatSendBtn.performClick();
        // The message is matched as the text after a full-width colon, so whatever sender name the
        // row puts in front does not matter.
        ClassTestSupport.waitFor(() -> ClassTestSupport.texts(live.chatPortContainer).stream()
                .anyMatch(t -> t.endsWith("：老师好")));
        // An emptied input shows the send went through the screen's own path.
        assertEquals("", live.chatInputView.getText().toString());
    }

    @Test
    public void aStoppedQuestionShowsEachOptionsResultOnItsOwnRow() {
        LiveActivity live = ClassTestSupport.launch(LiveActivity.class,
                ClassTestSupport.route("/shaoer/lecture/300/episode/3002/live"));
        ClassTestSupport.waitFor(() -> ClassTestSupport.texts(live.chatPortTabs).contains("聊天（1人在线）"));

        // The engine reports the teacher's question, the class's answers, then the question stopping.
        VideoQuestion question = new VideoQuestion();
        // Question and summary both carry id 7, and the stop event carries 7L, so all three events
        // refer to one question.
        question.questionId = 7;
        question.status = 1;
        question.type = 1;
        question.optionNum = 3;
        question.correctOptions = new int[] {1};
        VideoQuestionSummary summary = new VideoQuestionSummary();
        summary.questionId = 7;
        summary.answerSummary = new VideoQuestionSummary.AnswerSummary();
        summary.answerSummary.attendStudents = 10;
        summary.answerSummary.scorekeepers = 6;
        // The counts per option are 2, 6 and 2; the most answers go to option 1, the one listed as
        // correct.
        for (int option = 0; option < 3; option++) {
            summary.answerSummary.optionStats.add(new VideoQuestionSummary.AnswerItem(option, option == 1 ? 6 : 2));
        }
        live.engineCallback.post(70, 0, question);
        live.engineCallback.post(73, 0, summary);
        live.engineCallback.post(71, 0, 7L);
        // Idles the main looper for about a second, so the three posts and anything they schedule
        // have run before the checks.
        ClassTestSupport.settle();

        assertEquals(View.VISIBLE, live.questionSummaryContainer.getVisibility());
        assertRowsApart(live.questionAnswerContainer);
        for (int i = 0; i < 3; i++) {
            View row = live.questionAnswerContainer.getChildAt(i);
            assertOnScreen(row.findViewById(R.id.video_question_item_option));
            assertOnScreen(row.findViewById(R.id.video_question_item_progress));
            TextView percent = row.findViewById(R.id.video_question_item_percent);
            assertOnScreen(percent);
            // Each percent is the option's count out of 10: 6 of 10 gives 60% and 2 of 10 gives
            // 20%. Here 10 is both attendStudents and the sum of the counts.
            assertEquals(i == 1 ? "60%" : "20%", percent.getText().toString());
        }
    }
}
