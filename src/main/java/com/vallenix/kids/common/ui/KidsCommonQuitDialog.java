/*
 * Base for a non-cancelable quit dialog whose message comes from the subclass through
 * getQuitMessage. The quit button finishes the hosting activity; the continue button dismisses the
 * dialog and then calls the QuitListener's onQuit, if one is set.
 */
package com.vallenix.kids.common.ui;

import unnamed.R;



import android.app.Dialog;
import android.os.Bundle;
import android.widget.TextView;

import com.vallenix.android.common.fragment.dialog.FbDialogFragment;


public abstract class KidsCommonQuitDialog extends FbDialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses and outside touches cannot dismiss it, so only the two buttons close it.
        setCancelable(false);
    }

    @Override
    public Dialog createDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity());
        // The layout must contain the message view and both buttons, since each lookup result is
        // used directly.
        dialog.setContentView(R.layout.kids_common_dialog_quit);

        ((TextView) dialog.findViewById(R.id.kids_common_quit_dialog_info_tv)).setText(getQuitMessage());

        dialog.findViewById(R.id.kids_common_quit_dialog_quit_btn).setOnClickListener(
                v -> getActivity().finish());

        dialog.findViewById(R.id.kids_common_quit_dialog_continue_btn).setOnClickListener(
                v -> {
                    dialog.dismiss();
                    if (quitListener != null) {
                        quitListener.onQuit();
                    }
                });

        return dialog;
    }

    public abstract String getQuitMessage();

    public interface QuitListener {
        void onQuit();
    }

    private QuitListener quitListener;

    public void setQuitListener(QuitListener quitListener) {
        this.quitListener = quitListener;
    }

}
