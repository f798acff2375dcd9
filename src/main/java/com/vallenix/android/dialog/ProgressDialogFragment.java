package com.vallenix.android.dialog;

import unnamed.R;

import com.vallenix.android.common.fragment.dialog.FbProgressDialogFragment;

/**
 * Loading dialog with a message. Subclasses change the text through getMessage and react to the
 * user cancelling it through onCancelled.
 */
public class ProgressDialogFragment extends FbProgressDialogFragment {

    @Override
    protected String getLoadingMessage() {
        return getMessage();
    }

    protected String getMessage() {
        return getString(R.string.loading);
    }

    @Override
    public void onCancelled2() {
        super.onCancelled2();
        onCancelled();
    }

    protected void onCancelled() {
    }
}
