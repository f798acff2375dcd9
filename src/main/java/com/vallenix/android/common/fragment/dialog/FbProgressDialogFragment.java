/*
 * Shows a progress dialog that touches outside it never cancel: a plain Dialog in an overridable
 * style whose content is the shared progress layout, titled with a loading message that subclasses
 * may replace.
 */
package com.vallenix.android.common.fragment.dialog;

import unnamed.R;



import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.vallenix.android.common.ui.ProgressView;


public abstract class FbProgressDialogFragment extends FbDialogFragment {

    @Override
    protected Dialog createDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getFbActivity(), getDialogStyle());
        dialog.setContentView(LayoutInflater.from(getFbActivity()).inflate(R.layout.view_progress_dialog, null));
        // isCancelable reflects the flag set in onCreate from isCancelableDialog, so back-press
        // cancelling follows that flag while outside touches are always ignored.
        dialog.setCancelable(isCancelable());
        dialog.setCanceledOnTouchOutside(false);
        ProgressView progressView = (ProgressView) dialog.findViewById(R.id.progress_view);
        progressView.setTitle(getLoadingMessage());
        return dialog;
    }

    protected int getDialogStyle() {
        return R.style.TranslucentStatusDialog;
    }

    protected String getLoadingMessage() {
        return getString(R.string.loading);
    }
}
