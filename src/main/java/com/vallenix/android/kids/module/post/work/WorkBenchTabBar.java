/*
 * Custom frame layout that inflates two text tabs and marks the selected one with a background,
 * clearing the other. Clicking a tab selects it and then notifies the listener. setTabIndex only
 * changes the look, so code that moves the selection from outside is not called back.
 */
package com.vallenix.android.kids.module.post.work;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vallenix.android.common.ui.container.FbFrameLayout;

public class WorkBenchTabBar extends FbFrameLayout {

    @BindView(unnamed.R.id.tab1)
    TextView tab1;
    @BindView(unnamed.R.id.tab2)
    TextView tab2;

    private OnTabClickListener listener;

    /**
     * Every constructor runs initView, so the tabs and their click handlers exist however the view
     * is created.
     */
    public WorkBenchTabBar(Context context) {
        super(context);
        initView(context);
    }

    public WorkBenchTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public WorkBenchTabBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(2130968894, this, true);
        ButterKnife.bind(this);
        tab1.setOnClickListener(view -> {
            selectTab(0);
        });
        tab2.setOnClickListener(view -> {
            selectTab(1);
        });
    }

    private void selectTab(int index) {
        setTabIndex(index);
        // With no listener set, a click still changes the highlighted tab.
        if (listener != null) {
            listener.onTabClick(index);
        }
    }

    public void setTabIndex(int index) {
        // Any index other than 0 or 1 clears both backgrounds.
        tab1.setBackgroundResource(index == 0 ? 2130838586 : 0);
        tab2.setBackgroundResource(index == 1 ? 2130838587 : 0);
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        this.listener = listener;
    }


    public interface OnTabClickListener {
        void onTabClick(int index);
    }
}
