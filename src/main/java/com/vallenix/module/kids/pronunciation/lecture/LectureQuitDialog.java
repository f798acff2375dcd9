/*
 * Builds a plain Dialog from the kids_dialog_lecture_quit layout and connects its continue and
 * quit buttons to the two private click handlers.
 */
package com.vallenix.module.kids.pronunciation.lecture;

import unnamed.R;



import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.vallenix.android.common.fragment.dialog.FbDialogFragment;


public class LectureQuitDialog extends FbDialogFragment {
    @Override
    protected Dialog createDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        // The buttons are looked up in the dialog's own content view, so setContentView must come
        // before the findViewById calls.
        dialog.setContentView(R.layout.kids_dialog_lecture_quit);

        dialog.findViewById(R.id.kids_lecture_quit_dialog_continue_btn).setOnClickListener(v -> {
            onContinueClick();
        });
        dialog.findViewById(R.id.kids_lecture_quit_dialog_quit_btn).setOnClickListener(v -> {
            onQuitClick();
        });
        return dialog;
    }

    private void onContinueClick() {

    }

    private void onQuitClick() {

    }
}
