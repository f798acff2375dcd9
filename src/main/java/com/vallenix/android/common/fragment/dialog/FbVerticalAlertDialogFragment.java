/*
 * Variant of the alert dialog with its own layout, button sizing and button colours.
 */
package com.vallenix.android.common.fragment.dialog;

import unnamed.R;



import android.text.TextUtils;
import android.view.View;

import unnamed.ThemeUtils;
import unnamed.UiUtils;

public class FbVerticalAlertDialogFragment extends FbAlertDialogFragment {

    @Override
    protected void setupButtons() {
        // With no negative text (null or empty), only the positive button remains, widened to 190
        // by 70 dp converted to pixels.
        if (TextUtils.isEmpty(getNegativeText())) {
            negativeBtn.setVisibility(View.GONE);

            positiveBtn.setWidth(UiUtils.dpToPx(190));
            positiveBtn.setHeight(UiUtils.dpToPx(70));
        } else {
            negativeBtn.setText(getNegativeText());
        }
    }

    @Override
    public void applyTheme() {
        // super runs first so that the button background and negative text colour set below
        // override the base theme.
        super.applyTheme();

        positiveBtn.setBackgroundDrawable(ThemeUtils.getDrawable(getActivity(), R.drawable.btn_round_blue_shade_bg));
        negativeBtn.setTextColor(ThemeUtils.getColor(getActivity(), R.color.fb_gray));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.alert_dialog_vertical;
    }
}
