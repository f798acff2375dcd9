/*
 * Links a row of tabs with a ViewPager both ways. init inflates view_tab into this layout and
 * finds its TabContainer: checking a tab moves the pager to the index held in that tab's tag, and
 * PageChangeListener checks the tab whose index matches the selected page. The pager field is set
 * only by setViewPager, so until then tab clicks change only the tabs.
 */
package com.vallenix.android.ui.bar;

import unnamed.R;



import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.vallenix.android.common.annotation.Injector;
import com.vallenix.android.common.ui.container.FbLinearLayout;


public class TabLayout extends FbLinearLayout {
    private TabContainer tabContainer;
    private ViewPager viewPager;

    public TabLayout(Context context) {
        super(context);
        init();
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_tab, this, true);
        Injector.inject(this, this);

        tabContainer = (TabContainer) findViewById(R.id.tab_container);
        tabContainer.setOnCheckStateChangeListener(new TabContainer.CheckStateChangeListener() {
            @Override
            public void onCheckStateChanged(View checkedView) {
                // Each tab needs its page index as an Integer tag; a missing tag unboxes from null
                // and throws NullPointerException.
                int checkedIndex = (Integer) checkedView.getTag();
                // The index is compared with the adapter's page count.
                if (viewPager != null && viewPager.getAdapter().getCount() > checkedIndex) {
                    // With an adapter of 3 pages, tags 0 to 2 move the pager and a tag of 3 is
                    // ignored.
                    viewPager.setCurrentItem(checkedIndex);
                }
            }
        });
    }

    class PageChangeListener implements ViewPager.OnPageChangeListener {
        private PageChangeListener() {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {
            tabContainer.setChecked(arg0);
        }
    }

    /**
     * 只有已设置过adapter的ViewPager才会被关联
     */
    public void setViewPager(ViewPager viewPager) {
        // A null pager or one without an adapter leaves any earlier pager linked.
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }

        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(new PageChangeListener());
    }
}
