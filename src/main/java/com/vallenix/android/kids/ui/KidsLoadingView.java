/*
 * Shows one of three page states over its content: a loading spinner, an empty notice, or an error
 * notice with a refresh button. Each show method makes the whole view visible and then switches
 * its children for that state, while hideView hides everything. The empty and error image and text
 * are resource ids that have defaults and can be replaced by setters. Replaced values take effect
 * only on the next showEmpty or showError call.
 */
package com.vallenix.android.kids.ui;

import unnamed.R;



import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vallenix.android.common.theme.ThemePlugin;

import unnamed.Themeable;

/**
 * 页面加载状态view
 */
public class KidsLoadingView extends FrameLayout implements Themeable {


    @BindView(R.id.no_content_tips)
    TextView noContentTips;
    @BindView(R.id.loading)
    ProgressBar loading;
    @BindView(R.id.refresh_btn)
    View refreshBtn;

    /**
     * These defaults are used until setEmptyImgTxt or setErrorImgTxt replaces them.
     */
    private int emptyImgRes = R.drawable.kids_ui_data_empty_notify_img;
    private int errorImgRes = R.drawable.kids_ui_loading_fail_img;

    private int emptyTextRes = R.string.kids_ui_fetch_data_empty;
    private int errorTextRes = R.string.kids_ui_fetch_data_error;


    public KidsLoadingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.kids_ui_loading_view, this);
        // bound from the inflated content: a loading view that itself has the id "loading" (the
        // course tab's) would otherwise be found for its own progress bar
        ButterKnife.bind(this, getChildAt(0));
    }

    public KidsLoadingView(@NonNull Context context) {
        // Every constructor delegates down to the three-argument one, which inflates the layout
        // and binds the children.
        this(context, null);
    }

    public KidsLoadingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void showLoading(){
        setVisibility(View.VISIBLE);
        loading.setVisibility(View.VISIBLE);
        noContentTips.setVisibility(View.GONE);
        refreshBtn.setVisibility(View.GONE);
    }

    public void hideView(){
        // Children keep their last state, so the next show call must set them all again.
        setVisibility(View.GONE);
    }

    public void setEmptyImgTxt(int imgRes, int txtRes){
        // Changes appear only when showEmpty runs next; a notice already on screen is not redrawn.
        emptyImgRes = imgRes;
        emptyTextRes = txtRes;
    }

    public void setErrorImgTxt(int imgRes, int txtRes){
        errorImgRes = imgRes;
        errorTextRes = txtRes;
    }

    public void setImgTxtPadding(int dp){
        // The value is passed unchanged to setCompoundDrawablePadding, which works in pixels.
        noContentTips.setCompoundDrawablePadding(dp);
    }

    public void showEmpty(){
        setVisibility(View.VISIBLE);
        loading.setVisibility(View.GONE);
        refreshBtn.setVisibility(View.GONE);
        // The image is drawn above the text, as the top compound drawable.
        noContentTips.setCompoundDrawablesWithIntrinsicBounds(0, emptyImgRes, 0, 0);
        noContentTips.setVisibility(View.VISIBLE);
        noContentTips.setText(emptyTextRes);
        // Clears any earlier click listener from the tips text, so the empty state does not react
        // to taps.
        noContentTips.setOnClickListener(null);
    }

    public void showError(OnClickListener onClickListener){
        setVisibility(VISIBLE);
        loading.setVisibility(GONE);
        noContentTips.setCompoundDrawablesWithIntrinsicBounds(0, errorImgRes, 0, 0);
        noContentTips.setVisibility(View.VISIBLE);
        refreshBtn.setVisibility(View.VISIBLE);
        noContentTips.setText(errorTextRes);
        // Only the refresh button gets the listener; a null argument leaves it with no action.
        refreshBtn.setOnClickListener(onClickListener);
    }

    @Override
    public boolean isThemeEnable() {
        // Reports theming as enabled, while applyTheme does nothing.
        return true;
    }

    @Override
    public void applyTheme() {

    }

    public ThemePlugin getThemePlugin() {
        return ThemePlugin.getInstance();
    }

}
