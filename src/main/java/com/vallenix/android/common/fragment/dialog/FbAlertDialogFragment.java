/*
 * Builds an AlertDialog from overridable text hooks and turns its two buttons into events.
 * createDialog reads the title, message and both button texts once, and any null value leaves that
 * part out. The button texts fall back, through the label methods, to the OK and Cancel string
 * resources. A positive click closes the dialog, runs the subclass hook, then dispatches a
 * PositiveClickEvent carrying the fragment's arguments through the delegate. A negative click
 * closes the dialog and reports a cancel, just as a back press does.
 */
package com.vallenix.android.common.fragment.dialog;

import unnamed.R;



import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import unnamed.DialogDelegate;
import unnamed.PositiveClickEvent;

public abstract class FbAlertDialogFragment extends FbDialogFragment {

    @Override
    protected Dialog createDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder =
                new AlertDialog.Builder(getFbActivity(), R.style.TranslucentStatusDialogHoloLight);
        // Each hook is read once here, so a later change to what it returns does not reach a
        // dialog that is already built.
        final CharSequence title = getTitle();
        final CharSequence message = getMessage();
        final CharSequence positiveButtonText = getPositiveButtonText();
        final CharSequence negativeButtonText = getNegativeButtonText();
        if (title != null) {
            builder.setTitle(title);
        }
        if (message != null) {
            builder.setMessage(message);
        }
        if (positiveButtonText != null) {
            builder.setPositiveButton(positiveButtonText,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            onPositiveClick();
                        }
                    });
        }
        if (negativeButtonText != null) {
            builder.setNegativeButton(negativeButtonText,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            onNegativeClick();
                        }
                    });
        }
        return builder.create();
    }

    /**
     * Default chain: getPositiveButtonText returns getPositiveButtonLabel, which returns the OK
     * string. A subclass may override either method, and returning null drops the button.
     */
    protected CharSequence getPositiveButtonText() {
        return getPositiveButtonLabel();
    }

    protected CharSequence getNegativeButtonText() {
        return getNegativeButtonLabel();
    }

    /**
     * The button texts under the names some dialogs give them; null leaves the button out.
     */
    protected CharSequence getPositiveButtonLabel() {
        return getString(R.string.ok);
    }

    protected CharSequence getNegativeButtonLabel() {
        return getString(R.string.cancel);
    }

    /**
     * Dismissing with state loss allowed lets the click close the dialog even after the activity
     * has saved its state. The event is dispatched only after the subclass hook has run.
     */
    protected void onPositiveClick() {
        dismissAllowingStateLoss();
        onPositiveButtonClick();
        PositiveClickEvent event = new PositiveClickEvent(this);
        // Copies this fragment's argument Bundle onto the event; the base class reads
        // component_hash from that same Bundle.
        event.setArguments(getArguments());
        delegate.dispatchEvent(event);
    }

    /**
     * Goes through onCancelled2, so the Cancel button yields the same CancelEvent as a back press
     * or an outside touch.
     */
    protected void onNegativeClick() {
        dismissAllowingStateLoss();
        onCancelled2();
    }

    @Override
    protected DialogDelegate createDelegate() {
        return new DialogDelegate(this);
    }

    protected CharSequence getTitle() {
        return null;
    }

    protected CharSequence getMessage() {
        return null;
    }

    /**
     * The message under the name some dialogs give it; the same as getMessage unless overridden.
     */
    protected CharSequence getMessageText() {
        return getMessage();
    }

    /**
     * The positive button's own action, run after the dialog closes and before the click event
     * goes out; nothing here.
     */
    protected void onPositiveButtonClick() {
    }

}
