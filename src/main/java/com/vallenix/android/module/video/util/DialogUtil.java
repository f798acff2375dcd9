/*
 * Builds and shows an alert with a message and one or two buttons that share one listener. It
 * returns the shown dialog so the caller can dismiss it.
 */
package com.vallenix.android.module.video.util;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

/**
 * Simple alert dialogs for the player screens. The listener receives BUTTON_POSITIVE (-1) or
 * BUTTON_NEGATIVE (-2).
 */
public class DialogUtil {

    public static AlertDialog showDialog(Context context, String title, String message, String positive,
                                         DialogInterface.OnClickListener listener) {
        return showDialog(context, title, message, positive, null, listener);
    }

    public static AlertDialog showDialog(Context context, String title, String message, String positive,
                                         String negative, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(positive, listener);
        // A null or empty title leaves the dialog without a title.
        if (title != null && title.length() > 0) {
            builder.setTitle(title);
        }
        // A null negative label gives a single-button dialog; the shorter overload always passes
        // null.
        if (negative != null) {
            builder.setNegativeButton(negative, listener);
        }
        return builder.show();
    }
}
