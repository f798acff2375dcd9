/*
 * Built the same way as the input dialog, but it warns that personal information is still
 * incomplete. Here getTitleText returns a non-null string, which becomes the negative button's
 * label next to the continue button.
 */
package com.vallenix.android.module.pay.dialog;

import com.vallenix.android.common.fragment.dialog.FbAlertDialogFragment;

public class LackUserInfoDialog  extends FbAlertDialogFragment {

    @Override
    protected CharSequence getNegativeButtonLabel() {
        return getTitleText();
    }

    @Override
    protected CharSequence getMessage() {
        return getMessageText();
    }

    @Override
    protected CharSequence getPositiveButtonLabel() {
        return getButtonText();
    }

    @Override
    protected String getTitle() {
        return "个人信息未完善";
    }

    protected String getMessageText() {
        return "无法预定线下酒店，将影响课程购买";
    }

    protected String getButtonText() {
        return "继续完善";
    }

    protected String getTitleText() {
        return "坚持离开";
    }

}
