/*
 * A lesson step tile made of a coloured rounded background, a coloured index badge with its text,
 * and a step name shown either in its normal place or centred. Initial values come from the
 * KidsLessonStep XML attributes. The constructor reads them before inflating and binding, then
 * pushes them through the same setters used at run time. The setters store each value so
 * setEnabled can later reapply both colours for the new drawable state.
 */
package com.vallenix.module.kids.pronunciation.letter;

import unnamed.R;



import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vallenix.android.ui.RoundCornerButton;

import unnamed.RoundCornerDrawable;

public class LetterLessonStepView extends FrameLayout {
    @BindView(R.id.step_bg)
    RoundCornerButton stepBg;
    @BindView(R.id.step_index_bg)
    RoundCornerButton stepIndexBg;
    @BindView(R.id.step_index)
    TextView stepIndex;
    @BindView(R.id.step_name)
    TextView stepName;
    @BindView(R.id.step_name_center)
    TextView stepNameCenter;

    /**
     * These hold the last values given to the setters, so setEnabled can recolour without the
     * caller passing them again. Both resource ids are 0 when the attribute is absent.
     */
    private int backgroundRes;
    private int indexBackgroundRes;
    private String indexText;
    private String stepTitle;

    /**
     * The shorter constructors delegate to the three-argument one with a null attribute set and a
     * zero default style attribute.
     */
    public LetterLessonStepView(Context context) {
        this(context, null);
    }

    public LetterLessonStepView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LetterLessonStepView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read first because their values are pushed into the views right after
        // ButterKnife binds them. Calling the setters before bind would reach view fields that are
        // still null.
        readAttributes(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.kids_letter_lesson_step_view, this);
        ButterKnife.bind(this);
        setBack(backgroundRes);
        setIndexBack(indexBackgroundRes);
        setIndex(indexText);
        setName(stepTitle);
    }

    private void readAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LetterLessonStepView, defStyleAttr, 0);
        backgroundRes = a.getResourceId(R.styleable.LetterLessonStepView_KidsLessonStep_bg, 0);
        indexBackgroundRes = a.getResourceId(R.styleable.LetterLessonStepView_KidsLessonStep_index_bg, 0);
        indexText = a.getString(R.styleable.LetterLessonStepView_KidsLessonStep_index);
        stepTitle = a.getString(R.styleable.LetterLessonStepView_KidsLessonStep_name);
        // Recycle hands the TypedArray back for reuse, so it must not be read after this call.
        a.recycle();
    }

    /**
     * Exactly one of the two name views is visible at a time. setName already gives both the same
     * text, so switching needs no text update.
     */
    public void setNameCentered(boolean centered) {
        stepName.setVisibility(centered ? GONE : VISIBLE);
        stepNameCenter.setVisibility(centered ? VISIBLE : GONE);
    }

    public void setBack(int backRes) {
        this.backgroundRes = backRes;
        applyButtonColor(stepBg, backRes);
    }

    public void setIndexBack(int indexBackRes) {
        this.indexBackgroundRes = indexBackRes;
        applyButtonColor(stepIndexBg, indexBackRes);
    }

    public void setIndex(String index) {
        this.indexText = index;
        stepIndex.setText(index);
    }

    public void setName(String name) {
        this.stepTitle = name;
        stepName.setText(name);
        stepNameCenter.setText(name);
    }

    public String getName() {
        return stepTitle;
    }

    /**
     * A colorRes of 0 leaves the button untouched. Otherwise the colour is resolved for the
     * current drawable state, so state lists follow enabled/disabled. Both the button colour and
     * any existing RoundCornerDrawable are updated.
     */
    private void applyButtonColor(RoundCornerButton button, int colorRes) {
        if (colorRes != 0) {
            int color;
            ColorStateList colorStateList = getResources().getColorStateList(colorRes);
            if (colorStateList != null) {
                color = colorStateList.getColorForState(getDrawableState(), colorStateList.getDefaultColor());
            } else {
                color = getResources().getColor(colorRes);
            }

            // The cast assumes the background is a RoundCornerDrawable or null.
            RoundCornerDrawable drawable = (RoundCornerDrawable) button.getBackground();
            button.withBackgroundColor(color);
            if (drawable != null) {
                drawable.setBackgroundColor(color);
            }
            button.postInvalidate();
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The enabled flag is set on this view first because applyButtonColor resolves state lists
        // against this view's getDrawableState, which follows the enabled state. stepIndex is
        // enabled separately because setEnabled on a parent does not pass down to its children.
        super.setEnabled(enabled);
        setBack(backgroundRes);
        setIndexBack(indexBackgroundRes);
        stepIndex.setEnabled(enabled);
    }
}
