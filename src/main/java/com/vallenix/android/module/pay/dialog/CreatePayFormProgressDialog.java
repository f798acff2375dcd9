/*
 * A progress dialog with a fixed message shown while paying. isCancelableDialog returns false, so
 * the user cannot dismiss it.
 */
package com.vallenix.android.module.pay.dialog;

import com.vallenix.android.dialog.ProgressDialogFragment;

public class CreatePayFormProgressDialog extends ProgressDialogFragment {

    @Override
    protected String getMessage() {
        return "正在支付";
    }

    @Override
    public boolean isCancelableDialog() {
        return false;
    }
}
