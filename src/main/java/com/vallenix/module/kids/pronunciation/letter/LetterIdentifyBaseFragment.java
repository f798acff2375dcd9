/*
 * Base class for the fragments of the letter identification step. It reads the lesson ids from the
 * fragment arguments and offers a quit dialog whose outcomes are passed to two abstract methods
 * that subclasses implement.
 */
package com.vallenix.module.kids.pronunciation.letter;

import android.os.Bundle;

import com.vallenix.kids.common.BaseFragment;
import com.vallenix.module.kids.pronunciation.lectureroom.LessonStepQuitDialog;

import unnamed.LessonStepManager;

public abstract class LetterIdentifyBaseFragment extends BaseFragment {
    private int lectureId;
    private int courseId;
    private int lessonId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments, all three ids stay 0.
        if (getArguments() != null) {
            lectureId = getArguments().getInt("lectureId");
            courseId = getArguments().getInt("courseId");
            lessonId = getArguments().getInt("lessonId");
        }
    }

    protected void showQuitDialog() {
        // onBeforeQuit runs as soon as the dialog opens; onQuitConfirmed runs only when continue
        // is chosen, followed by a LessonStepManager update.
        onBeforeQuit();
        getFbActivity().getActivityHelper().showDialog(LessonStepQuitDialog.class)
                .setContinueListener(() -> {
                    onQuitConfirmed();
                    LessonStepManager.update(getFbActivity());
                });
    }

    public abstract void onBeforeQuit();

    public abstract void onQuitConfirmed();
}
