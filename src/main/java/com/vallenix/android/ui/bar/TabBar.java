/*
 * Puts a tab strip where the bar's title would be. initViews finds the TabLayout inside the
 * bar_tab layout that getLayoutId supplies, shows it and hides the title, and setViewPager hands a
 * pager straight to that strip, which links it only if it already has an adapter.
 */
package com.vallenix.android.ui.bar;

import unnamed.R;



import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;


public class TabBar extends BackAndFinishBar {
    protected TabLayout tabLayout;

    public TabBar(Context context) {
        super(context);
    }

    public TabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initViews() {
        super.initViews();
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);

        setTabLayoutVisible(true);
        setTitleVisible(false);
    }

    public void setViewPager(final ViewPager viewPager) {
        // tabLayout is assigned only in initViews, so this must not run before that.
        tabLayout.setViewPager(viewPager);
    }

    public void setTabLayoutVisible(boolean visible) {
        if (visible) {
            tabLayout.setVisibility(View.VISIBLE);
        } else {
            tabLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bar_tab;
    }
}
