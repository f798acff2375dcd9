package com.vallenix.android.module.video.data;

import java.util.ArrayList;
import java.util.List;

/**
 * The options the user chose for a question.
 */
public class VideoQuestionAnswer {

    public long questionId;
    public List<Integer> selectedOptions = new ArrayList<>();
}
