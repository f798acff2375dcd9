/*
 * Base for login dialogs: subclasses implement onLogin, and a dismiss listener, if set, is told
 * after the framework's own dismiss handling has run, however the dialog was closed.
 */
package com.vallenix.kids.common.tourist;

import android.content.DialogInterface;

import com.vallenix.android.common.fragment.dialog.FbDialogFragment;

public abstract class LoginDialog extends FbDialogFragment {

    public abstract void onLogin(String from);

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismissed();
        }
    }

    private DismissListener dismissListener;

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public interface DismissListener {
        void onDismissed();
    }
}
