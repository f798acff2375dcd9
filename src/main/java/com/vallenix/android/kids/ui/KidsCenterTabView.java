/*
 * Shows a row of radio-button tabs with a rounded slider bar beneath, kept in step with a
 * ViewPager. setViewPager builds one button per adapter page, wires each button to select its
 * page, and registers a page-change listener. That listener moves the slider by the first tab's
 * width for each page scrolled and refreshes the checked tab when a page is selected. onLayout
 * places the slider's resting spot centred under the first tab, and updateTabStates checks and
 * colours the button that matches the pager's current item.
 */
package com.vallenix.android.kids.ui;

import unnamed.R;



import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.SizeUtils;

import java.util.ArrayList;


public class KidsCenterTabView  extends BaseLinearLayout {
    @BindView(R.id.tabhost)
    RadioGroup tabhost;
    @BindView(R.id.tabhost_slider)
    ImageView tabhostSlider;
    // 标签view
    ArrayList<RadioButton> tabButtons = new ArrayList<>();

    /**
     * Kept together with pageChangeListener so that the listener can be taken off this pager when
     * another one is attached.
     */
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageChangeListener;
    
    public KidsCenterTabView(Context context) {
        super(context);
    }

    public KidsCenterTabView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public KidsCenterTabView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView(Context context, LayoutInflater inflater, AttributeSet attrs) {
        super.initView(context, inflater, attrs);

        inflater.inflate(R.layout.kids_ui_center_tab_view, this, true);
        ButterKnife.bind(this);

        // Attributes must load before initSlider, which reads the slider size and colour.
        loadAttributes(context, attrs);
        initSlider();
    }

    private void initSlider() {
        // Starts with an empty tab row and a hidden slider until a pager with pages is attached.
        tabhost.removeAllViews();
        tabhostSlider.setVisibility(GONE);
        tabhostSlider.getLayoutParams().width = sliderWidth;
        tabhostSlider.getLayoutParams().height = sliderHeight;
        // Half the height is used as every corner radius, making a capsule; for example, a height
        // of 8px gives a radius of 4. The eight values are the x and y radii of the four corners.
        int r = sliderHeight / 2;
        float[] outerRadii = new float[]{r, r, r, r, r, r, r, r};
        RoundRectShape rr = new RoundRectShape(outerRadii, null, null);
        ShapeDrawable drawable = new ShapeDrawable(rr);
        drawable.getPaint().setColor(sliderColor);
        tabhostSlider.setBackground(drawable);
    }

    /**
     * Colours and sizes below are read in pixels from the view's attributes; when an attribute is
     * absent, loadAttributes falls back to the default given there.
     */
    private int textColor;
    private int textFocusColor;
    private int textSize;
    private int itemGap;

    private int sliderColor;
    private int sliderWidth;
    private int sliderHeight;
    private void loadAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.KidsCenterTabView);
        textColor = a.getColor(
                R.styleable.KidsCenterTabView_kidsTabTextColor, 0xFFA2A2A2);
        textFocusColor = a.getColor(
                R.styleable.KidsCenterTabView_kidsTabTextFocusColor, 0xFF333333);
        textSize = a.getDimensionPixelSize(
                R.styleable.KidsCenterTabView_kidsTabTextSize, SizeUtils.sp2px(15));
        itemGap = a.getDimensionPixelSize(
                R.styleable.KidsCenterTabView_kidsTabItemGap, SizeUtils.dp2px(28));

        sliderColor = a.getColor(
                R.styleable.KidsCenterTabView_kidsTabSliderColor, 0xFFFFE428);
        sliderWidth = a.getDimensionPixelSize(
                R.styleable.KidsCenterTabView_kidsTabSliderWid, SizeUtils.dp2px(20));
        sliderHeight = a.getDimensionPixelSize(
                R.styleable.KidsCenterTabView_kidsTabSliderHei, SizeUtils.dp2px(4));
        a.recycle();
    }

    /**
     * 同步viewpager
     */
    public void setViewPager(final ViewPager viewPager){
        // Detaches the old listener so that the previous pager can no longer move this slider or
        // change the checked tab.
        if (this.viewPager != null && pageChangeListener != null) {
            this.viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        pageChangeListener = null;
        this.viewPager = viewPager;
        this.tabButtons.clear();
        tabhost.removeAllViews();
        // With no pager or adapter the row stays empty and no listener is registered.
        if(viewPager == null || viewPager.getAdapter() == null){
            return;
        }
        PagerAdapter adapter = viewPager.getAdapter();
        final int pageCount = adapter.getCount();
        for (int i = 0; i < pageCount; i++) {
            final int position = i;
            RadioButton btn = new RadioButton(getContext());
            btn.setText(adapter.getPageTitle(position));
            btn.setButtonDrawable(null);
            btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.textSize);
            // Half the gap goes on each side, so neighbouring texts end up one full itemGap apart;
            // the 28dp default gives 14dp per side.
            btn.setPadding(itemGap /2, 0, itemGap /2, 0);
            btn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click scrolls smoothly and refreshes the tab states at once, without
                    // waiting for onPageSelected.
                    viewPager.setCurrentItem(position, true);
                    updateTabStates();
                }
            });
            tabhost.addView(btn);
            this.tabButtons.add(btn);
        }

        if(pageCount > 0){
            tabhostSlider.setVisibility(VISIBLE);
            pageChangeListener = new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    // This assumes every tab is as wide as the first; with a width of 100px,
                    // position 1 and offset 0.5, the slider shifts 150px from its resting spot.
                    int x = (int) (tabButtons.get(0).getWidth() * (position + positionOffset));
                    tabhostSlider.setTranslationX(x);
                }

                @Override
                public void onPageSelected(int position) {
                    updateTabStates();
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            };
            viewPager.addOnPageChangeListener(pageChangeListener);
        }else {
            tabhostSlider.setVisibility(GONE);
        }
        // Sets the initial checked state from the pager's current item.
        updateTabStates();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // 计算滑块的位置
        if(tabButtons.size() > 0){
            final int[] outLocation = new int[2];
            tabButtons.get(0).getLocationOnScreen(outLocation);
            final View sliderParent = (View) tabhostSlider.getParent();
            final int[] parentLocation = new int[2];
            sliderParent.getLocationOnScreen(parentLocation);
            // Turns the first tab's screen x into an x inside the slider parent's padded content
            // area.
            outLocation[0] = outLocation[0] - parentLocation[0] - sliderParent.getPaddingLeft();
            final int tabWidth = tabButtons.get(0).getWidth();

            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) tabhostSlider.getLayoutParams();
            // Centres the slider under the first tab, which is the base the translation in
            // onPageScrolled offsets from; a tab at 40px that is 100px wide with a 20px slider
            // gives 40 + 50 - 10 = 80.
            lp.leftMargin = outLocation[0] + tabWidth / 2 - sliderWidth / 2;
            tabhostSlider.setLayoutParams(lp);
        }
    }

    /**
     * 更新标签状态
     */
    private void updateTabStates() {
        // Without a pager no tab is marked, because there is no current item to compare with.
        if(viewPager != null){
            for (int i = 0; i < tabButtons.size(); i++) {
                boolean checked = i == viewPager.getCurrentItem();
                tabButtons.get(i).setChecked(checked);
                tabButtons.get(i).setTextColor(checked ? textFocusColor : textColor);
            }
        }
    }
}
