package com.vallenix.android.module.video.data;

import java.util.ArrayList;
import java.util.List;

/**
 * How the class answered a question: students who answered, how many were right, and the count for
 * each option.
 */
public class VideoQuestionSummary {

    public long questionId;
    public AnswerSummary answerSummary;

    public static class AnswerSummary {
        public int attendStudents;
        public int scorekeepers;
        public List<AnswerItem> optionStats = new ArrayList<>();
    }

    public static class AnswerItem {
        public int option;
        public int num;

        public AnswerItem(int option, int num) {
            this.option = option;
            this.num = num;
        }
    }
}
