package com.vallenix.android.module.pay.dialog;

import com.vallenix.android.dialog.ProgressDialogFragment;

public class CreatePayFormProgressDialog extends ProgressDialogFragment {

    @Override
    protected String getProgressMessage() {
        return "正在支付";
    }

    @Override
    protected boolean cancelable() {
        // Not cancelable, so the payment progress stays up until code dismisses it.
        return false;
    }
}
