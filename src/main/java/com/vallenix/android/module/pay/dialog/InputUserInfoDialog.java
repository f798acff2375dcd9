/*
 * An alert asking the user to complete their personal information. The message and button labels
 * come from overridable text methods, so a subclass can change the wording without touching the
 * button wiring.
 */
package com.vallenix.android.module.pay.dialog;

import com.vallenix.android.common.fragment.dialog.FbAlertDialogFragment;

public class InputUserInfoDialog  extends FbAlertDialogFragment{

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
        return "请完善个人信息";
    }

    protected String getMessageText() {
        return "你的个人信息将被用于购买保险和预定酒店等用途，星桥会保护你的个人信息安全，请放心填写";
    }

    protected String getButtonText() {
        return "立即完善";
    }

    protected String getTitleText() {
        return null;
    }
}
