/*
 * Asks the user whether to leave a lesson step, in a dialog that back presses and outside taps
 * cannot dismiss. Quit finishes the host activity; continue dismisses the dialog and then notifies
 * the listener, if one was set through setContinueListener.
 */
package com.vallenix.module.kids.pronunciation.lectureroom;

import unnamed.R;



import android.app.Dialog;
import android.os.Bundle;

import com.vallenix.android.common.fragment.dialog.FbDialogFragment;


public class LessonStepQuitDialog extends FbDialogFragment {

    private OnContinueListener continueListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, the back key or an outside tap could close the dialog before either choice
        // is made.
        setCancelable(false);
    }

    @Override
    public Dialog createDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.kids_dialog_lecture_quit);
        dialog.findViewById(R.id.kids_lecture_quit_dialog_quit_btn)
                .setOnClickListener(v -> {
                    getActivity().finish();
                });
        dialog.findViewById(R.id.kids_lecture_quit_dialog_continue_btn)
                .setOnClickListener(v -> {
                    dialog.dismiss();
                    if (continueListener != null) {
                        continueListener.onContinue();
                    }
                });
        return dialog;
    }

    public void setContinueListener(OnContinueListener continueListener) {
        this.continueListener = continueListener;
    }

    public interface OnContinueListener {
        void onContinue();
    }
}
