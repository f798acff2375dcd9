/*
 * Builds a form row from an inflated layout: an optional label with a divider, a text field, an
 * optional description and a section divider. init inflates the layout named by getLayoutId, looks
 * up the child views and reads the RichInputCell XML attributes into fields. It then calls
 * applyAttributes and setupFocusListener, so subclasses can swap the layout or the divider colors
 * by overriding those getters. The section divider takes the focused color while the field has
 * focus and the normal color otherwise.
 */
package com.vallenix.android.ui;

import unnamed.R;



import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.vallenix.android.common.annotation.Injector;
import com.vallenix.android.common.ui.container.FbLinearLayout;

import unnamed.StringUtils2;

public class RichInputCell extends FbLinearLayout {

    protected TextView labelView;
    protected TextView dividerView;
    protected EditText inputView;
    protected View sectionDividerView;
    protected TextView descView;

    protected String label;
    protected int labelBgRes;
    protected String inputHint;
    protected String inputType;
    protected int maxLength;
    protected String desc;
    protected int labelWidth;

    protected boolean labelDividerVisible;
    protected boolean sectionDividerVisible;
    protected boolean inputEditable;


    public RichInputCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public RichInputCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RichInputCell(Context context) {
        super(context);
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        super.init(context, inflater, attrs);
        // Inflation must come before the findViewById calls below, and the layout has to supply
        // every id looked up there, because those views are used without null checks.
        inflater.inflate(getLayoutId(), this, true);
        Injector.inject(this, this);

        labelView = (TextView) findViewById(R.id.text_label);
        dividerView = (TextView) findViewById(R.id.divider_label);
        inputView = (EditText) findViewById(R.id.text_input);
        sectionDividerView = findViewById(R.id.divider_section);
        descView = (TextView) findViewById(R.id.text_desc);

        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.RichInputCell, 0, 0);
        label = attributes.getString(R.styleable.RichInputCell_label);
        labelBgRes = attributes.getResourceId(R.styleable.RichInputCell_labelBg, 0);
        inputHint = attributes.getString(R.styleable.RichInputCell_inputHint);
        inputType = attributes.getString(R.styleable.RichInputCell_inputType);
        maxLength = attributes.getInt(R.styleable.RichInputCell_maxLength, 0);
        desc = attributes.getString(R.styleable.RichInputCell_desc);
        // getDimension already returns pixels; the cast truncates, and 0 means no fixed width.
        labelWidth = (int) attributes.getDimension(R.styleable.RichInputCell_labelWidth, 0);

        // Both dividers and editing are on when the attribute is absent.
        labelDividerVisible = attributes.getBoolean(R.styleable.RichInputCell_labelDividerVisible, true);
        sectionDividerVisible = attributes.getBoolean(R.styleable.RichInputCell_sectionDividerVisible, true);
        inputEditable = attributes.getBoolean(R.styleable.RichInputCell_inputEditable, true);

        attributes.recycle();

        applyAttributes();
        setupFocusListener();

    }

    public int getLayoutId() {
        return R.layout.view_rich_input_cell;
    }

    public void applyAttributes() {
        if (labelWidth > 0) {
            labelView.setWidth(labelWidth);
        }

        // The label and its divider are shown when either label text or a label background is set;
        // with neither, they keep the layout's own visibility.
        if (StringUtils2.isNotEmpty(label)) {
            labelView.setText(label);
            labelView.setVisibility(VISIBLE);
            dividerView.setVisibility(VISIBLE);
        }

        if (labelBgRes != 0) {
            labelView.setBackgroundResource(labelBgRes);
            labelView.setVisibility(VISIBLE);
            dividerView.setVisibility(VISIBLE);
        }

        setSectionDividerBgColor(getDividerColor());

        // This runs after the label checks so it can override them; INVISIBLE keeps the divider's
        // space, while GONE on the section divider releases its space.
        if (!labelDividerVisible) {
            dividerView.setVisibility(INVISIBLE);
        }
        if (!sectionDividerVisible) {
            sectionDividerView.setVisibility(GONE);
        }

        inputView.setHint(inputHint);

        // The typed branches below that call setFilters replace this filter rather than add to it.
        if (maxLength > 0) {
            inputView.setFilters(new InputFilter[] {
                    new InputFilter.LengthFilter(maxLength),
            });
        }

        // For typed inputs the limit never drops below the type's floor: phone with maxLength 0
        // gets 11, with 20 gets 20, and with 5 still gets 11. A null or unrecognised inputType
        // keeps the field's existing input type.
        if ("account".equals(inputType)) {
            inputView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        } else if ("password".equals(inputType)) {
            inputView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else if ("phone".equals(inputType)) {
            inputView.setInputType(InputType.TYPE_CLASS_NUMBER);
            inputView.setFilters(new InputFilter[] {
                    new InputFilter.LengthFilter(Math.max(11, maxLength)),
            });
        } else if ("vericode".equals(inputType)) {
            inputView.setInputType(InputType.TYPE_CLASS_NUMBER);
            inputView.setFilters(new InputFilter[] {
                    new InputFilter.LengthFilter(Math.max(6, maxLength)),
            });
        } else if ("nick".equals(inputType)) {
            // nick changes only the length limit and leaves the input type as the layout set it.
            inputView.setFilters(new InputFilter[] {
                    new InputFilter.LengthFilter(Math.max(12, maxLength)),
            });
        } else if ("number".equals(inputType)) {
            inputView.setInputType(InputType.TYPE_CLASS_NUMBER);
            inputView.setFilters(new InputFilter[] {
                    new InputFilter.LengthFilter(Math.max(10, maxLength)),
            });
        } else if ("decimal".equals(inputType)) {
            inputView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            inputView.setFilters(new InputFilter[] {
                    new InputFilter.LengthFilter(Math.max(10, maxLength)),
            });
        }

        inputView.setEnabled(inputEditable);

        if (StringUtils2.isNotEmpty(desc)) {
            descView.setText(desc);
            descView.setVisibility(VISIBLE);
        }


    }
    /**
     * Returns a color resource id, not a color value; subclasses override this and
     * getDividerFocusedColor to restyle the section divider.
     */
    public int getDividerColor() {
        return R.color.rich_input_divider;
    }
    public int getDividerFocusedColor() {
        return R.color.rich_input_divider_focused;
    }

    /**
     * The color is applied through the theme plugin, and colorId is a resource id.
     */
    private void setSectionDividerBgColor(int colorId) {
        getThemePlugin().applyBackgroundColor(sectionDividerView, colorId);
    }

    protected void setupFocusListener() {
        // Replaces any focus listener already on the field; a caller that sets its own listener
        // through getInputView would in turn remove this color switch.
        inputView.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    setSectionDividerBgColor(getDividerFocusedColor());
                } else {
                    setSectionDividerBgColor(getDividerColor());
                }
            }
        });
    }

    public void setLabel(String label) {
        labelView.setText(label);
    }

    public void setLabel(Spannable label) {
        labelView.setText(label);
    }

    public EditText getInputView() {
        return inputView;
    }

    /**
     * Trims leading and trailing whitespace, so an all-space entry comes back as an empty string.
     */
    public String getInputText() {
        return inputView.getText().toString().trim();
    }

    /**
     * With moveCaretToEnd the caret lands after the new text, so "abc" puts it at 3; a null text
     * puts it at 0.
     */
    public void setInputText(String text, boolean moveCaretToEnd) {
        inputView.setText(text);
        if (moveCaretToEnd) {
            if (text == null) {
                inputView.setSelection(0);
            } else {
                inputView.setSelection(text.length());
            }
        }
    }

    public TextView getDescView() {
        return descView;
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        getThemePlugin().applyBackgroundColor(sectionDividerView, getDividerColor());
    }
}
