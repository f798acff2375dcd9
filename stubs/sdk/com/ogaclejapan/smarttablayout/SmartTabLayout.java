// Stand-in for ogaclejapan's com.ogaclejapan.smarttablayout.SmartTabLayout (served only for
// androidx). It hands on to the support design library's TabLayout, which it holds as its only
// child. Each tab shows a TextView, so getTabAt returns a TextView as the library's default tabs
// do.
package com.ogaclejapan.smarttablayout;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class SmartTabLayout extends FrameLayout {

    private final TabLayout tabLayout;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageChangeListener;

    public SmartTabLayout(Context context) {
        this(context, null);
    }

    public SmartTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        tabLayout = new TabLayout(context);
        addView(tabLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager viewPager) {
        if (this.viewPager != null && pageChangeListener != null) {
            this.viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        this.viewPager = viewPager;
        tabLayout.setupWithViewPager(viewPager);
        if (viewPager != null && pageChangeListener != null) {
            viewPager.addOnPageChangeListener(pageChangeListener);
        }
    }

    /**
     * The listener gets the pager's page change events, as with the library.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        if (viewPager != null && pageChangeListener != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        pageChangeListener = listener;
        if (viewPager != null && listener != null) {
            viewPager.addOnPageChangeListener(listener);
        }
    }

    /**
     * @return the tab's TextView, or null for a position without a tab
     */
    public View getTabAt(int position) {
        TabLayout.Tab tab = tabLayout.getTabAt(position);
        if (tab == null) {
            return null;
        }
        // TabLayout rebuilds its tabs when the pager's adapter changes, so the text view is made
        // on first use for each tab.
        if (!(tab.getCustomView() instanceof TextView)) {
            TextView textView = new TextView(getContext());
            textView.setGravity(Gravity.CENTER);
            textView.setText(tab.getText());
            tab.setCustomView(textView);
        }
        return tab.getCustomView();
    }
}
