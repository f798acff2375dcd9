/*
 * Screen opened by the route shown, with a title bar above a tab bar and a ViewPager of workbench
 * pages. The pager and the tab bar are kept in step both ways: selecting a page highlights the
 * matching tab, and clicking a tab moves the pager. On destroy it removes the SharedViewModels
 * entry keyed by this activity's class name.
 */
package com.vallenix.android.kids.module.post.work;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.vallenix.android.app.ui.titlebar.TitleBar;
import com.vallenix.android.router.annotation.Route;
import com.vallenix.kids.common.activity.KidsActivity;

import unnamed.SharedViewModels;
import unnamed.WorkBenchPagerAdapter;

@Route("/kids/workbench")
public class PostWorkBenchActivity extends KidsActivity {
    @BindView(unnamed.R.id.titleBar)
    TitleBar titleBar;
    @BindView(unnamed.R.id.tabBar)
    WorkBenchTabBar tabBar;
    @BindView(unnamed.R.id.viewPager)
    ViewPager viewPager;

    @Override
    protected int getLayoutId() {
        return 2130968892;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        titleBar.setTitle(getString(2131296849));
        titleBar.setBackImageResId(2130838105);

        WorkBenchPagerAdapter adapter = new WorkBenchPagerAdapter(getSupportFragmentManager(), asBaseActivity());
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Keeps the tab highlight in step with swipes. setTabIndex does not call the tab
                // listener, so the pager and tab bar never trigger each other in a loop.
                tabBar.setTabIndex(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        tabBar.setOnTabClickListener(index -> {
            viewPager.setCurrentItem(index);
        });

        // Both are set explicitly at start-up, because setting the pager to the page it already
        // shows may not fire onPageSelected.
        viewPager.setCurrentItem(0);
        tabBar.setTabIndex(0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The entry is removed after super.onDestroy, once the activity is going away.
        SharedViewModels.getInstance().remove(getClass().getName());
    }
}
