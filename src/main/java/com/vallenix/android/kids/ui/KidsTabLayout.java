/*
 * Lays out a row of rounded buttons, one for each title passed to setData, styled from the view's
 * attributes. Each button gets its own RoundCornerDrawable, and setCurrentItem restyles buttons by
 * changing that drawable's fill and border colours together with the text colour. Clicks are only
 * reported to the registered listener with the button's index and title. The click itself does not
 * change which button is highlighted, so the caller must call setCurrentItem to do that.
 */
package com.vallenix.android.kids.ui;

import unnamed.R;



import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.SizeUtils;
import com.vallenix.android.ui.RoundCornerButton;

import java.util.ArrayList;
import java.util.List;

import unnamed.RoundCornerDrawable;

/**
 * 规定好的tab布局
 */
public class KidsTabLayout extends BaseLinearLayout{

    @BindView(R.id.kids_ui_tablayout_items_layout)
    LinearLayout itemsLayout;
    private int textColor;
    private int textFocusColor;
    private int textSize;
    private int itemWidth;
    private int itemHeight;
    private int itemGap;
    /**
     * Margin before the first button and after the last, while itemGap separates the buttons in
     * between.
     */
    private int edgeGap;
    /**
     * Its default is half of itemHeight, which is why itemHeight has to be read first in
     * loadAttributes; a 40px height gives a 20px radius, and with no height set the default radius
     * is 0.
     */
    private int itemRadius;
    private int itemBoardWidth;
    private int itemBgColor;
    private int itemBoardColor;
    private int itemFocusBgColor;
    private int itemFocusBoardColor;

    private List<String> tabTitles = new ArrayList<>();

    /**
     * The button currently styled as focused; rebuildItems does not reset it, so it can still
     * point to a removed button after setData.
     */
    private RoundCornerButton currentButton;

    public KidsTabLayout(Context context) {
        super(context);
    }

    public KidsTabLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public KidsTabLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView(Context context, LayoutInflater inflater, AttributeSet attrs) {
        super.initView(context, inflater, attrs);
        inflater.inflate(R.layout.kids_ui_tablayout, this, true);
        ButterKnife.bind(this);
        loadAttributes(context, attrs);
    }

    private void loadAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.KidsTabLayout);
        textColor = a.getColor(
                R.styleable.KidsTabLayout_KidsTabLayoutTextColor, 0xFF333333);
        textFocusColor = a.getColor(
                R.styleable.KidsTabLayout_KidsTabLayoutTextFocusColor, 0xFF000000);
        textSize = a.getDimensionPixelSize(
                R.styleable.KidsTabLayout_KidsTabLayoutTextSize, SizeUtils.sp2px(15));
        itemGap = a.getDimensionPixelSize(
                R.styleable.KidsTabLayout_KidsTabLayoutItemGap, 0);
        itemWidth = a.getDimensionPixelSize(
                R.styleable.KidsTabLayout_KidsTabLayoutItemWid, 0);
        itemHeight = a.getDimensionPixelSize(
                R.styleable.KidsTabLayout_KidsTabLayoutItemHei, 0);
        edgeGap = a.getDimensionPixelSize(
                R.styleable.KidsTabLayout_KidsTabLayoutEdgeGap, 0);
        itemRadius = a.getDimensionPixelSize(
                R.styleable.KidsTabLayout_KidsTabLayoutItemRadius, itemHeight / 2);
        itemBoardWidth = a.getDimensionPixelSize(
                R.styleable.KidsTabLayout_KidsTabLayoutItemBoard, 1);

        itemBgColor = a.getColor(R.styleable.KidsTabLayout_KidsTabLayoutItemBgColor, 0xFFFFFFFF);
        itemBoardColor = a.getColor(R.styleable.KidsTabLayout_KidsTabLayoutItemBoardColor, 0xFFCECECE);
        itemFocusBgColor = a.getColor(R.styleable.KidsTabLayout_KidsTabLayoutItemFocusBgColor, 0xFFFFE8C5);
        itemFocusBoardColor = a.getColor(R.styleable.KidsTabLayout_KidsTabLayoutItemFocusBoardColor, 0xFFFFE8C5);

        a.recycle();
    }

    private void rebuildItems(){
        itemsLayout.removeAllViews();

        // A size of zero or less (the attribute default) falls back to wrapping the content in
        // width and filling the parent in height.
        final int width = itemWidth > 0 ? itemWidth : LinearLayout.LayoutParams.WRAP_CONTENT;
        final int height = itemHeight > 0 ? itemHeight : LinearLayout.LayoutParams.MATCH_PARENT;
        for (int i = 0; i < tabTitles.size(); i++) {
            final String title = tabTitles.get(i);
            final int index = i;
            RoundCornerButton item = new RoundCornerButton(getContext());
            // A separate drawable for each button, so that updateButtonState can recolour one
            // button without affecting the others.
            item.setBackground(new RoundCornerDrawable(itemBgColor, itemBoardColor, itemBoardWidth, itemRadius));

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
            // For example, with three items, edgeGap 16 and itemGap 8, the left margins are 16, 8
            // and 8 and only the last has a right margin of 16; a single item gets 16 on both
            // sides.
            params.leftMargin = i == 0 ? edgeGap : itemGap;
            params.rightMargin = i == tabTitles.size() - 1 ? edgeGap : 0;
            item.setTextColor(textColor);
            item.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            item.setText(title);
            item.setGravity(Gravity.CENTER);

            itemsLayout.addView(item, params);

            // 监听
            item.setOnClickListener(v -> {
                if (tabItemClickListener != null) {
                    tabItemClickListener.onTabItemClick(index, title);
                }
            });
        }
    }

    /**
     * 切换当前的tab
     */
    public void setCurrentItem(int index) {
        // Out-of-range indexes, including any call before setData builds buttons, leave the
        // selection unchanged.
        if(index < 0 || index >= itemsLayout.getChildCount()){
            return;
        }
        // The previous button is unfocused first; on the first call it is null and skipped.
        updateButtonState(currentButton, false);
        currentButton = (RoundCornerButton) itemsLayout.getChildAt(index);
        updateButtonState(currentButton, true);
    }

    private void updateButtonState(RoundCornerButton button, boolean focus){
        if(button ==  null){
            return;
        }
        button.setTextColor(focus ? textFocusColor : textColor);
        // The cast relies on every button getting a RoundCornerDrawable background in
        // rebuildItems.
        RoundCornerDrawable drawable = (RoundCornerDrawable) button.getBackground();
        drawable.setBackgroundColor(focus ? itemFocusBgColor : itemBgColor);
        drawable.setBorderColor(focus ? itemFocusBoardColor : itemBoardColor);
    }

    public void setData(List<String> data){
        tabTitles.clear();
        // A null list is treated as empty, which leaves no buttons.
        if(data != null){
            tabTitles.addAll(data);
        }
        rebuildItems();
    }

    private OnTabItemClickListener tabItemClickListener;
    public void setOnTabItemClickListener(OnTabItemClickListener listener){
        this.tabItemClickListener = listener;
    }

    /**
     * tab点击事件
     */
    public interface OnTabItemClickListener{
        /**
         * @param index 位置
         * @param name  标题
         */
        void onTabItemClick(int index, String name);
    }

}
