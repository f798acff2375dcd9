/*
 * Builds a header bar view from XML attributes and keeps it adjustable at run time. The
 * constructor reads styled attributes into fields, inflates the header layout into itself and
 * binds the child views through ButterKnife. It then pushes every field through its setter, so XML
 * values and code calls take the same path. Setters store the value, update the matching child
 * view and return the bar for chaining. Clicks on the back, title and right views go to an
 * optional Callback, and applyTheme re-reads colours and images from the stored resource IDs.
 */
package com.vallenix.android.app.ui.titlebar;

import unnamed.R;



import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ObjectUtils;
import com.vallenix.android.common.theme.ThemePlugin;

import unnamed.ThemeUtils;
import unnamed.Themeable;

public class TitleBar extends BackBar implements Themeable {
    /**
     * Filled by ButterKnife.bind in the constructor; every setter uses these views, so none may
     * run before binding.
     */
    @BindView(R.id.title_bar_back_btn)
    View backBtn;
    @BindView(R.id.title_bar_back_img)
    ImageView backImageView;
    @BindView(R.id.title_bar_title)
    TextView titleView;
    @BindView(R.id.title_bar_sub_title)
    TextView subTitleView;
    @BindView(R.id.title_bar_right_text)
    TextView rightTextView;
    @BindView(R.id.title_bar_left_text)
    TextView leftTextView;
    @BindView(R.id.title_bar_right_img)
    ImageView rightImgageView;
    @BindView(R.id.title_bar_divider)
    View dividerView;

    /**
     * Receives clicks on the bar; with no listener set, only the built-in back behaviour runs.
     */
    public interface Callback {
        /**
         * Returning true consumes the click; returning false, as DefaultCallback does, lets the
         * bar call goBack.
         */
        boolean onBackClick();

        void onTitleClick();

        void onRightClick();
    }

    // readAttributes
    boolean backable = true;
    /**
     * These resource IDs and texts mirror the XML attributes and are kept so applyTheme can
     * resolve them again under a new theme.
     */
    private int backImageResId;
    private String title;
    private int titleColorResId;
    private int rightTextColorResId;
    private int leftTextColorResId;
    private String rightText;
    private String leftText;
    private int rightImageResId;
    private boolean dividerEnabled;
    private int backgroundColorResId;

    /**
     * Null until setListener is called; every click handler checks for null before using it.
     */
    private Callback listener;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Steps must stay in this order: attributes are read before inflating so the fields hold
     * values, and ButterKnife.bind must come before the setters because they touch the bound
     * views.
     */
    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.title_bar_default, this);
        ButterKnife.bind(this);
        setBackable(backable);
        setBackImageResId(backImageResId);
        setTitle(title);
        setTitleColorResId(titleColorResId);
        setLeftTextColorResId(leftTextColorResId);
        setRightTextColorResId(rightTextColorResId);
        setRightText(rightText);
        // setLeftText runs after setBackImageResId, so a non-empty left text wins: with
        // TitleBar_left_text set, the left text shows and the back image is hidden again, even
        // though the default back drawable made it visible first.
        setLeftText(leftText);
        setRightImageResId(rightImageResId);
        setBackgroundColor(ThemeUtils.getColor(getContext(), backgroundColorResId));
        setDividerEnabled(dividerEnabled);
        // Applies the current theme on top of the values just set, replacing colours and images
        // with their themed variants.
        applyTheme();
        // Back falls through to goBack when there is no listener or the listener returns false.
        backBtn.setOnClickListener(view -> {
            if (listener == null || !listener.onBackClick()) {
                goBack();
            }
        });
        titleView.setOnClickListener(view -> {
            if (listener != null) {
                listener.onTitleClick();
            }
        });
        // Right text and right image share onRightClick, so the listener cannot tell which one was
        // tapped.
        rightTextView.setOnClickListener(view -> {
            if (listener != null) {
                listener.onRightClick();
            }
        });
        rightImgageView.setOnClickListener(view -> {
            if (listener != null) {
                listener.onRightClick();
            }
        });
    }

    /**
     * Defaults apply when an attribute is absent: backable true, the title_bar_back drawable, the
     * title_bar_* colours, divider shown, no right image (0) and null texts.
     */
    private void readAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleBar, defStyleAttr, 0);
        backable = a.getBoolean(R.styleable.TitleBar_TitleBar_backable, true);
        backImageResId = a.getResourceId(R.styleable.TitleBar_TitleBar_back_img, R.drawable.title_bar_back);
        title = a.getString(R.styleable.TitleBar_TitleBar_title);
        titleColorResId = a.getResourceId(R.styleable.TitleBar_TitleBar_title_color, R.color.title_bar_title_txt);
        leftTextColorResId = a.getResourceId(R.styleable.TitleBar_TitleBar_left_text_color, R.color.title_bar_left_txt);
        rightTextColorResId = a.getResourceId(R.styleable.TitleBar_TitleBar_right_text_color, R.color.title_bar_right_txt);
        rightText = a.getString(R.styleable.TitleBar_TitleBar_right_text);
        leftText = a.getString(R.styleable.TitleBar_TitleBar_left_text);
        rightImageResId = a.getResourceId(R.styleable.TitleBar_TitleBar_right_img, 0);
        dividerEnabled = a.getBoolean(R.styleable.TitleBar_TitleBar_divider_enable, true);
        backgroundColorResId = a.getResourceId(R.styleable.TitleBar_TitleBar_background_color, R.color.title_bar_bg_default);
        // The TypedArray must be recycled once read; its values have already been copied into
        // fields.
        a.recycle();
    }

    /**
     * Shows or hides the back button and back image together; with false both are GONE, so they
     * take no space.
     */
    public TitleBar setBackable(boolean backable) {
        this.backable = backable;
        if (backable) {
            backBtn.setVisibility(View.VISIBLE);
            backImageView.setVisibility(View.VISIBLE);
        } else {
            backBtn.setVisibility(View.GONE);
            backImageView.setVisibility(View.GONE);
        }
        return this;
    }

    public TitleBar setBackImageResId(int backImageResRes) {
        this.backImageResId = backImageResRes;
        // A positive ID shows the image and hides the left text, so the two never share the left
        // slot; 0 hides the image and leaves the left text as it was.
        if (backImageResId > 0) {
            backImageView.setImageResource(backImageResId);
            backImageView.setVisibility(View.VISIBLE);
            leftTextView.setVisibility(View.GONE);
        } else {
            backImageView.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * Resolves the string resource first; an unknown ID makes getString throw
     * Resources.NotFoundException.
     */
    public TitleBar setTitleResId(int titleStringRes) {
        return setTitle(getResources().getString(titleStringRes));
    }

    public TitleBar setTitle(String title) {
        this.title = title;
        titleView.setText(title);
        return this;
    }

    /**
     * Colour IDs go through ThemeUtils.getColor instead of being used as colours directly.
     */
    public TitleBar setTitleColorResId(int titleColorResId) {
        this.titleColorResId = titleColorResId;
        titleView.setTextColor(ThemeUtils.getColor(getContext(), this.titleColorResId));
        return this;
    }

    public TitleBar setRightTextColorResId(int rightTextColorResId) {
        this.rightTextColorResId = rightTextColorResId;
        rightTextView.setTextColor(ThemeUtils.getColor(getContext(), rightTextColorResId));
        return this;
    }

    public TitleBar setLeftTextColorResId(int leftTextColorResId) {
        this.leftTextColorResId = leftTextColorResId;
        leftTextView.setTextColor(ThemeUtils.getColor(getContext(), leftTextColorResId));
        return this;
    }

    /**
     * Null or empty text hides the right text view entirely rather than showing a blank label.
     */
    public TitleBar setRightText(String rightText) {
        this.rightText = rightText;
        if (ObjectUtils.isEmpty(rightText)) {
            rightTextView.setVisibility(View.GONE);
        } else {
            rightTextView.setText(rightText);
            rightTextView.setVisibility(View.VISIBLE);
        }
        return this;
    }

    /**
     * Reverse of setBackImageResId: non-empty text, say "Cancel", shows the text and hides the
     * back image; null or "" hides the text and shows the back image again.
     */
    public TitleBar setLeftText(String leftText) {
        this.leftText = leftText;
        if (ObjectUtils.isEmpty(leftText)) {
            leftTextView.setVisibility(View.GONE);
            backImageView.setVisibility(View.VISIBLE);
        } else {
            leftTextView.setText(leftText);
            leftTextView.setVisibility(View.VISIBLE);
            backImageView.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * Toggles right text and right image together, whether or not each of them has content.
     */
    public TitleBar setRightTextVisible(boolean visible) {
        rightTextView.setVisibility(visible ? View.VISIBLE : View.GONE);
        rightImgageView.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * Only the enabled state changes; the click listeners stay attached.
     */
    public TitleBar setRightEnabled(boolean enabled) {
        rightTextView.setEnabled(enabled);
        rightImgageView.setEnabled(enabled);
        return this;
    }

    /**
     * Same rule as the back image: a positive ID shows the image, and 0 (the XML default) hides
     * it.
     */
    public TitleBar setRightImageResId(int rightImageResId) {
        this.rightImageResId = rightImageResId;
        if (rightImageResId > 0) {
            rightImgageView.setImageResource(rightImageResId);
            rightImgageView.setVisibility(View.VISIBLE);
        } else {
            rightImgageView.setVisibility(View.GONE);
        }
        return this;
    }

    public TitleBar setDividerEnabled(boolean dividerEnabled) {
        this.dividerEnabled = dividerEnabled;
        dividerView.setVisibility(this.dividerEnabled ? VISIBLE : GONE);
        return this;
    }

    public TitleBar setListener(Callback listener) {
        this.listener = listener;
        return this;
    }

    public ImageView getRightImgageView() {
        return rightImgageView;
    }

    /**
     * Always opts in to theming.
     */
    @Override
    public boolean isThemeEnable() {
        return true;
    }

    @Override
    public void applyTheme() {
        // Each call resolves all stored colour and image IDs again against the current theme, so
        // values passed to the setters carry over to a theme switch.
        setBackgroundColor(ThemeUtils.getColor(getContext(), backgroundColorResId));
        backImageView.setImageResource(ThemeUtils.getThemeResId(getContext(), backImageResId));
        titleView.setTextColor(ThemeUtils.getColor(getContext(), titleColorResId));
        rightTextView.setTextColor(ThemeUtils.getColor(getContext(), rightTextColorResId));
        leftTextView.setTextColor(ThemeUtils.getColor(getContext(), leftTextColorResId));
        rightImgageView.setImageResource(ThemeUtils.getThemeResId(getContext(), rightImageResId));
    }

    public ThemePlugin getThemePlugin() {
        return ThemePlugin.getInstance();
    }

    /**
     * No-op callback for overriding only the methods needed; its onBackClick returns false, so the
     * default back navigation still runs.
     */
    public static class DefaultCallback implements Callback {
        @Override
        public boolean onBackClick() {
            return false;
        }

        @Override
        public void onTitleClick() {
        }

        @Override
        public void onRightClick() {
        }
    }
}
