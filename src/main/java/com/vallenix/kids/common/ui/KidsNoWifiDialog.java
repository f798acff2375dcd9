/*
 * Alert dialog asking whether to keep playing without Wi-Fi; the message and both button texts
 * come from overridable getters, so subclasses can change the wording. A positive click runs the
 * base handling, then calls the ConfirmListener if set; the negative button has no listener hook
 * here.
 */
package com.vallenix.kids.common.ui;

import com.vallenix.android.common.fragment.dialog.FbAlertDialogFragment;

public class KidsNoWifiDialog extends FbAlertDialogFragment {

    @Override
    protected CharSequence getNegativeButtonText() {
        return getCancelText();
    }

    protected CharSequence getMessageText() {
        return getMessage();
    }

    @Override
    protected CharSequence getPositiveButtonText() {
        return getConfirmText();
    }

    protected String getMessage() {
        return "当前处于非Wi-Fi环境，是否继续播放";
    }

    protected String getConfirmText() {
        return "继续播放";
    }

    protected String getCancelText() {
        return "暂停播放";
    }

    @Override
    protected void onPositiveClick() {
        super.onPositiveClick();
        if (confirmListener != null) {
            confirmListener.onConfirm();
        }
    }

    public interface ConfirmListener {

        void onConfirm();
    }

    private ConfirmListener confirmListener;

    public void setConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

}
