/*
 * Draws one answer option of a question as a checkable, centered text button. setNormalOption is
 * used while answering and setResultOption when showing results. Each stores its flags and then
 * redraws in two steps: updateButtonTheme picks a background drawable and updateTextColor picks a
 * label and a text color, both through the shared ThemePlugin. applyTheme repeats the same two
 * steps when the theme changes.
 */
package com.vallenix.android.business.question.view;

import unnamed.R;



import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.CheckedTextView;

import com.vallenix.android.business.question.data.OptionType;
import com.vallenix.android.common.theme.ThemePlugin;

import unnamed.OptionLabelUtils;
import unnamed.ThemeUtils;
import unnamed.Themeable;
import unnamed.UiUtils;

public class OptionItemButton extends CheckedTextView implements Themeable {

    /**
     * Two dp converted to pixels once, and used as bottom padding for every instance.
     */
    private static final int PADDING_BOTTOM = UiUtils.dpToPx(2);

    public OptionType optionType;
    public int optionIndex;
    /**
     * Stored only as a request; isExcluded also requires the button to be enabled and unchecked at
     * the moment of reading.
     */
    private boolean excluded;
    private boolean wrong = false;
    private boolean notAnswer = false;
    private boolean half = false;

    public OptionItemButton(Context context) {
        super(context);
        initView();
    }

    public OptionItemButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public OptionItemButton(Context context,
                            AttributeSet attrs,
                            int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        UiUtils.setGravityAndAlign(this, Gravity.CENTER);
        setPadding(0, 0, 0, PADDING_BOTTOM);
    }

    public void setNormalOption(OptionType optionType, int optionIndex, boolean checked, boolean excluded) {
        setChecked(checked);
        this.optionType = optionType;
        this.optionIndex = optionIndex;
        // A checked or disabled option can't be excluded, so setNormalOption(type, 1, true, true)
        // stores false.
        this.excluded = isEnabled() && !isChecked() && excluded;
        updateButtonTheme();
        updateTextColor();
    }

    public void setResultOption(OptionType optionType, int optionIndex, boolean corrected, boolean checked) {
        setChecked(checked);
        // Derives the result flags from two inputs: corrected=true and checked=false gives wrong,
        // both true gives half, and checked=true with corrected=false gives notAnswer.
        this.wrong = corrected && !checked;
        this.half = corrected && checked;
        this.notAnswer = checked && !corrected;
        this.optionType = optionType;
        this.optionIndex = optionIndex;
        this.excluded = false;
        updateButtonTheme();
        updateTextColor();
    }

    private void updateButtonTheme() {
        // Stays 0 when optionType matches none of the three branches.
        int id = 0;
        // Precedence is excluded, then wrong, then the enabled and checked state.
        if (optionType == OptionType.SINGLE) {
            id = isExcluded() ? R.drawable.option_btn_single_excluded
                    : wrong ? R.drawable.option_btn_wrong
                    : isEnabled() ? (isChecked() ? R.drawable.option_btn_single_checked : R.drawable.option_btn_single_normal)
                    : (isChecked() ? R.drawable.option_btn_single_disable_checked : R.drawable.option_btn_single_disable);
        } else if (optionType == OptionType.MULTI) {
            // Multi-choice also has a half state, which ranks below wrong and above the normal
            // states.
            id = isExcluded() ? R.drawable.option_btn_multi_excluded
                    : wrong ? R.drawable.option_btn_multi_wrong
                    : half ? R.drawable.option_btn_multi_half
                    : isEnabled() ? (isChecked() ? R.drawable.option_btn_multi_checked : R.drawable.option_btn_multi_normal)
                    : (isChecked() ? R.drawable.option_btn_multi_disable_checked : R.drawable.option_btn_multi_disable);
        } else if (optionType == OptionType.TRUE_OR_FALSE) {
            // Index 0 uses the "true" drawables and any other index the "false" ones; wrong and
            // half play no part here.
            if (optionIndex == 0) {
                id = isExcluded() ? R.drawable.option_btn_true_excluded
                        : isEnabled() ? (isChecked() ? R.drawable.option_btn_true_checked : R.drawable.option_btn_true_normal)
                        : (isChecked() ? R.drawable.option_btn_true_disable_checked : R.drawable.option_btn_true_disable);
            } else {
                id = isExcluded() ? R.drawable.option_btn_false_excluded
                        : isEnabled() ? (isChecked() ? R.drawable.option_btn_false_checked : R.drawable.option_btn_false_normal)
                        : (isChecked() ? R.drawable.option_btn_false_disable_checked : R.drawable.option_btn_false_disable);
            }
        }
        getThemePlugin().setBackground(this, id);
    }

    private void updateTextColor() {
        if (optionType == OptionType.TRUE_OR_FALSE) {
            // True/false buttons show only their drawable, so the text is cleared and no color is
            // set.
            setText("");
        } else {
            setText(OptionLabelUtils.getLabel(optionIndex));
            // notAnswer on multi-choice wins first, then excluded, then wrong or half gives the
            // user color. Otherwise a checked button is white, and an unchecked one is blue when
            // enabled or light gray when disabled.
            int color = OptionType.MULTI == optionType && notAnswer ? R.color.text_option_btn_multi_wrong_not_answer
                    : isExcluded() ? R.color.text_option_btn_excluded
                    : (!wrong && !half ?
                    (isEnabled() ? (isChecked() ? R.color.white_default : R.color.blue_default)
                            : (isChecked() ? R.color.white_default : R.color.text_gray_light)) : R.color.text_option_btn_user);
            getThemePlugin().setTextColor(this, color);
        }
    }

    /**
     * Re-evaluated on every call, since the enabled state may change after the flag was stored.
     */
    public boolean isExcluded() {
        return isEnabled() && !isChecked() && excluded;
    }

    public void setExcluded(boolean excluded) {
        // Unchecking first means the stored flag depends only on isEnabled() and the argument.
        setChecked(false);
        this.excluded = isEnabled() && !isChecked() && excluded;
        updateButtonTheme();
        updateTextColor();
    }

    //-----------------------
    // ThemePlugin relative
    //-----------------------

    @Override
    public void applyTheme() {
        // Recomputes both drawable and color from the current flags so they pick up the new
        // theme's resources.
        updateButtonTheme();
        updateTextColor();
    }

    @Override
    public boolean isThemeEnable() {
        return ThemeUtils.isThemeEnable(getContext());
    }

    /**
     * Every button shares the process-wide plugin singleton.
     */
    public ThemePlugin getThemePlugin() {
        return ThemePlugin.getInstance();
    }
}
