/*
 * Contract for an exercise that serializes to JSON and exposes its sheet, a status of
 * STATUS_NOT_SUBMITTED (0) or STATUS_FINISH (1), an update time, and checks on answered questions.
 */
package com.vallenix.android.common.data;

import com.vallenix.android.network.IJsonable;

import unnamed.ExerciseSheet;

public interface IExercise extends IJsonable {

    int STATUS_NOT_SUBMITTED = 0;
    int STATUS_FINISH = 1;

    ExerciseSheet getSheet();

    int getStatus();

    void setStatus(int status);

    void setUpdatedTime(long updateTime);

    public boolean isAnyQuestionDone();

    boolean isAllQuestionsDone(int type, int[] range);
}
